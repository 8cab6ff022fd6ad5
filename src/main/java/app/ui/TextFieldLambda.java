/*
 * Re-invokes ComposeHelpers.TextField with the values captured at construction and takes the
 * composer from invoke's first argument. The flags argument comes from changed3, not from the
 * integer passed to invoke, which is only cast and checked.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import screens.ComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
    public final /* synthetic */ String title;
    public final Function1 onValueChange;
    public final String label;
    public final String hint;
    public final /* synthetic */ boolean enabled;
    public final int changed2;
    public final int changed3;
    public final Function0 content;
    public final int defaultBits;
    public final boolean selected;
    public final int changed;

    /**
     * Parameters map to fields out of order: the sixth goes to changed2, the seventh to changed,
     * the ninth to selected, the tenth to changed3 and the last to defaultBits.
     */
    public TextFieldLambda(String str, Function1 textFormatter, String countFormatter, String dateFormatter, boolean minute, int val, int dataState, Function0 durationFormatter, boolean sdDateChange, int changed2, int i2) {
        this.title = str;
        this.onValueChange = textFormatter;
        this.label = countFormatter;
        this.hint = dateFormatter;
        this.enabled = minute;
        this.changed2 = val;
        this.changed = dataState;
        this.content = durationFormatter;
        this.selected = sdDateChange;
        this.changed3 = changed2;
        this.defaultBits = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of the stored flags is forced on before updateChangedFlags (e.g. 6 becomes 7). The result is
        // passed as the flags of the repeated TextField call.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed3 | 1);
        String text = this.label;
        String text2 = this.hint;
        boolean editing = this.selected;
        int durationText = this.defaultBits;
        // changed2 and changed sit between enabled and content, selected follows content, and
        // defaultBits goes last after the flags, so the field order here must match TextField's
        // parameters.
        ComposeHelpers.TextField(
                this.title,
                this.onValueChange,
                text,
                text2,

                this.enabled,
                this.changed2,
                this.changed,
                this.content,
                editing,
                composer,
                iUpdateChangedFlags,
                durationText);
        return Unit.INSTANCE;
    }
}
