/*
 * Re-invokes one of two composables with values captured at construction. switchingKey 0 calls
 * ComposeHelpers.ToggleItem and any other value calls ComposeUtilsKt.renderChip. Both receive
 * text, checked, style, action, the composer from the first argument and refreshed flags.
 */
package app.ui;

import P.p_2;

import app.cache.ui2.ComposeUtilsKt;

import screens.ComposeHelpers;

import b0.o_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda implements Function2 {
    public final /* synthetic */ String text;
    public final /* synthetic */ o_2 style;
    public final /* synthetic */ int changed;
    public final /* synthetic */ boolean checked;
    public final /* synthetic */ j3.a_2 action;
    public final /* synthetic */ int switchingKey;

    /**
     * Parameter order differs from field order: the fifth int becomes changed and the last becomes
     * switchingKey.
     */
    public ComposeLambda(String str, boolean imageStateDpCursorForward, o_2 expanded, j3.a_2 tabsState, int globalKeyHandler, int i) {
        this.switchingKey = i;
        this.text = str;
        this.checked = imageStateDpCursorForward;
        this.style = expanded;
        this.action = tabsState;
        this.changed = globalKeyHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switchingKey) {
            case 0:
                p_2 composer = (p_2) obj;
                ((Integer) obj2).intValue();
                // changed with bit 0 set (4 becomes 5) goes through P.d_2.a0 and is passed as the
                // callee's flags; the integer given to invoke plays no part in it.
                int iUpdateChangedFlags = P.d_2.a0(this.changed | 1);
                ComposeHelpers.ToggleItem(this.text, this.checked, this.style, this.action, composer, iUpdateChangedFlags);

                return Unit.INSTANCE;
            default:
                p_2 composer2 = (p_2) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags2 = P.d_2.a0(this.changed | 1);

                // Any switchingKey other than 0 lands here, so an out-of-range key still calls
                // renderChip.
                ComposeUtilsKt.renderChip(this.text, this.checked, this.style, this.action, composer2, iUpdateChangedFlags2);

                return Unit.INSTANCE;
        }
    }
}
