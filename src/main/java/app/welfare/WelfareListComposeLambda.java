/*
 * Draws the ad list from values captured at construction. invoke casts its first argument to a
 * Compose Composer and calls CacheUi.renderAdList with the items, navigator, modifier and title.
 * It passes the stored changed bits with the low bit set, run through updateChangedFlags. The
 * second invoke argument is not used, and mode is passed last to the constructor.
 */
package app.welfare;

import java.util.List;

import app.cache.ui2.CacheUi;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import auth.AuthManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WelfareListComposeLambda implements Function2 {
    public final int mode;
    public final List items;
    public final AuthManager navigator;
    public final Modifier style;
    public final String title;
    public final int changed;

    public WelfareListComposeLambda(List items, AuthManager navigator, Modifier style, String title, int changed, int mode) {
        this.mode = mode;
        this.items = items;
        this.navigator = navigator;
        this.style = style;
        this.title = title;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // Both branches make the same call with the same arguments, so any mode value gives the
        // same drawing.
        switch (this.mode) {
            case 0: {
                CacheUi.renderAdList(this.items, this.navigator, this.style, this.title, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                CacheUi.renderAdList(this.items, this.navigator, this.style, this.title, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
