/*
 * Holds the arguments of one PlayerControlsKt.VideoPlayer call so that the call can be run again
 * later with a new Composer. The untyped invoke casts its two arguments to a Composer and an int
 * and hands them to the typed invoke. The typed invoke repeats the VideoPlayer call with the
 * stored title, URL, fullscreen flag, callback and the two ints. Both branches of the $type switch
 * run the same code, so either value of $type gives the same result.
 */
package app.movie.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ControlBarLambda implements Function2 {
    public final int $changeFlags;
    public final boolean $fullscreen;
    public final int $i;
    public final int $j;
    public final Function1 $onChange;
    public final String $title;
    public final int $type;
    public final String $url;

    public ControlBarLambda(String title, String url, boolean fullscreen, Function1 onChange, int i, int j, int changeFlags, int type) {
        this.$type = type;
        this.$title = title;
        this.$url = url;
        this.$fullscreen = fullscreen;
        this.$onChange = onChange;
        this.$i = i;
        this.$j = j;
        this.$changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.$type) {
            case 0:
                // The change value must arrive as a boxed Integer; any other type throws
                // ClassCastException before VideoPlayer is reached.
                invoke((Composer) composer, ((Integer) changed).intValue());
                return Unit.INSTANCE;
            default:
                invoke((Composer) composer, ((Integer) changed).intValue());
                return Unit.INSTANCE;
        }
    }

    public final Object invoke(Composer composer, int changed) {
        switch (this.$type) {
            case 0:
                // The incoming changed value is not used. The stored $changeFlags gets bit 0 set
                // before it goes through updateChangedFlags, so 6 becomes 7, and that result is
                // VideoPlayer's last argument.
                PlayerControlsKt.VideoPlayer(this.$title, this.$url, this.$fullscreen, this.$onChange, this.$i, this.$j, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changeFlags | 1));
                return Unit.INSTANCE;
            default:
                PlayerControlsKt.VideoPlayer(this.$title, this.$url, this.$fullscreen, this.$onChange, this.$i, this.$j, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changeFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
