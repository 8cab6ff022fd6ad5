/*
 * Composable lambda holding four call arguments and dispatching on kind: 0 renders
 * PlayerScreen.PlayerContent, and any other value renders ComposeUtilsKt.AuthDialog.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.cache.ui2.ComposeUtilsKt;
import app.ui2.ScreenState;
import auth.AuthManager;

public final class ComposableLambda implements Function2 {

    /**
     * first, second and third are typed Object so one class serves both targets; kind 0 needs
     * ExoPlayerHolder, String and b0.o_2, the other branch AuthManager, ScreenState and j3.a_2.
     */
    public final Object first;
    public final Object second;
    public final j3.a_2 callback;
    public final Object third;
    public final int changed;
    public final int kind;

    public ComposableLambda(Object first, Object second, j3.a_2 callback,
                     Object third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.third = third;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                P.p_2 $composer = (P.p_2) p1;
                int $force = (Integer) p2;
                // Both branches ignore $force and pass the stored changed mask with bit 0 set, via
                // P.d_2.a0, along with the shared callback.
                PlayerScreen.PlayerContent(
                        (ExoPlayerHolder) first, (String) second,
                        callback, ((b0.o_2) third), $composer,
                        P.d_2.a0(this.changed | 1));
                return Unit.a;
            }
            default: {
                P.p_2 $composer = (P.p_2) p1;
                int $force = (Integer) p2;
                ComposeUtilsKt.AuthDialog((AuthManager) first, (ScreenState) second, callback,
                        (j3.a_2) third, $composer,
                        (P.d_2.a0(this.changed | 1)));
                return Unit.a;
            }
        }


    }
}
