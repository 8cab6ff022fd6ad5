/*
 * Draws a switch chooser from values captured at construction. invoke casts its first argument to
 * a Composer. It passes the items, title, select callback and dismiss callback to drawSwitchDialog
 * when mode is 0, otherwise to drawSwitchSheet. The second invoke argument is not used.
 */
package app.welfare;

import java.util.List;

import app.action.ClickCallback;
import app.cache.ui2.ComposeUtilsKt;
import app.runtime.ComposeRuntime;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchComposeLambda implements Function2 {
    public final int mode;
    public final List items;
    public final String title;
    public final Function1 onSelect;
    public final ClickCallback onDismiss;
    public final int changed;

    /**
     * mode is the last constructor argument even though it is the first field, so callers must
     * pass it after changed.
     */
    public SwitchComposeLambda(List items, String title, Function1 onSelect, ClickCallback onDismiss, int changed, int mode) {
        this.mode = mode;
        this.items = items;
        this.title = title;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // Only 0 picks the dialog; every other value, including negatives, falls through to the
        // sheet.
        switch (this.mode) {
            case 0: {
                // Sets bit 0 before updateChangedFlags, e.g. a stored changed of 6 goes in as 7;
                // the sheet branch does the same.
                int flags = ComposeRuntime.updateChangedFlags(this.changed | 1);
                ComposeUtilsKt.drawSwitchDialog(this.items, this.title, this.onSelect, this.onDismiss, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            default: {
                int flags = ComposeRuntime.updateChangedFlags(this.changed | 1);
                ComposeUtilsKt.drawSwitchSheet(this.items, this.title, this.onSelect, this.onDismiss, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
