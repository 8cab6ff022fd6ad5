/*
 * Composable body that renders CacheUi.PlayerControls for a player holder, a title, an index and a
 * count, with a click handler built from the keep-on state.
 */
package app.movie.detail;

import app.cache.ui.FlagSetter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.player.ExoPlayerHolder;
import app.cache.ui2.CacheUi;

public final class PlayerScreenLambda implements Function2 {
    public final int $count;
    public final ExoPlayerHolder $exo;
    public final int $index;
    public final P.Y_2 $keepOn$delegate;
    public final String $title;

    public PlayerScreenLambda(ExoPlayerHolder exoPlayerHolder, String title, int index, int count, P.Y_2 keepOn) {
        this.$exo = exoPlayerHolder;
        this.$title = title;
        this.$index = index;
        this.$count = count;
        this.$keepOn$delegate = keepOn;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((P.p_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final Object invoke(P.p_2 composer, int changed) {
        // When the low two bits of changed equal 2 and composer.B() returns true, only
        // composer.P() is called and the controls are not rendered.
        if ((changed & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            // Remembered click handler, created once per composition
            composer.U(1465287064);
            // A FlagSetter is built from the keep-on state with 26 only when K() returns P.l_2.a.
            // Otherwise whatever K() returned is used as the click handler, and it must be a
            // j3.a_2.
            Object remembered = composer.K();
            if (remembered == P.l_2.a) {
                remembered = new FlagSetter(this.$keepOn$delegate, 26);
                composer.e0(remembered);
            }
            j3.a_2 onClick = (j3.a_2) remembered;
            composer.p(false);
            CacheUi.PlayerControls(this.$exo, this.$title, onClick, this.$index, this.$count, composer, 392, 0);
        }
        return Unit.INSTANCE;
    }
}
