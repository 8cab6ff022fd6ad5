/*
 * Composable lambda that forwards to one of four UI functions picked by kind: 0 PlayerControls, 1
 * CacheUi.ItemSubtitle, 2 AuthSection, any other value PlayerWidgets.Overlay.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.cache.ui2.CacheUi;
import app.cache.ui2.ComposeUtilsKt;
import app.controls.PlayerWidgets;
import auth.AuthManager;

public final class ComposableAction implements Function2 {

    /**
     * Cast to the parameter type of the function that kind selects, so it must be an
     * ExoPlayerHolder, String, AuthManager or b0.o_2 respectively, or invoke throws
     * ClassCastException.
     */
    public final Object argument;
    public final int changed;
    public final int kind;

    public ComposableAction(Object argument, int changed,
                            int kind) {
        this.kind = kind;
        this.argument = argument;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        P.p_2 $composer = (P.p_2) p1;
        // The second argument is unboxed but not used; each call instead passes the stored changed
        // value with bit 0 set, through P.d_2.a0.
        int $force = (Integer) p2;
        switch (kind) {
            case 0: {
                PlayerScreen.PlayerControls(
                        (ExoPlayerHolder) argument, $composer,
                        (P.d_2.a0(this.changed | 1)));
            }
            return Unit.a;
            case 1: {
                CacheUi.ItemSubtitle((String) this.argument, $composer,
                        (P.d_2.a0(this.changed | 1)));
            }
            return Unit.a;
            case 2: {
                ComposeUtilsKt.AuthSection(
                        (AuthManager) argument, $composer,
                        (P.d_2.a0(this.changed | 1)));
            }
            return Unit.a;
            default: {
                PlayerWidgets.Overlay(
                        (b0.o_2) argument, $composer,
                        (P.d_2.a0(this.changed | 1)));
            }
            return Unit.a;
        }

    }
}
