/*
 * Captures the arguments of a PlayerScreen.MovieDetailScreen call so the call can be replayed with
 * a new composer. The untyped invoke casts its arguments to P.p_2 and a boxed Integer and forwards
 * them to the typed invoke.
 */
package app.movie.detail;

import auth.AuthManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MovieDetailScreenLambda implements Function2 {
    public final int $movieId;
    public final int $changeFlags;
    public final boolean $fullscreen;
    public final Function2 $playContent;
    public final Function1 $setSeer;
    public final j3.a_2 $setTeam;
    public final AuthManager $uiState;
    public final Function1 $updateFullscreen;

    public MovieDetailScreenLambda(int movieId, AuthManager uiState, j3.a_2 setTeam, Function2 playContent, Function1 updateFullscreen, Function1 setSeer, boolean fullscreen, int changeFlags) {
        this.$movieId = movieId;
        this.$uiState = uiState;
        this.$setTeam = setTeam;
        this.$playContent = playContent;
        this.$updateFullscreen = updateFullscreen;
        this.$setSeer = setSeer;
        this.$fullscreen = fullscreen;
        this.$changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A change value that is not an Integer throws ClassCastException.
        invoke((P.p_2) composer, ((Integer) changed).intValue());
        return Unit.a;
    }

    public final Object invoke(P.p_2 composer, int changed) {
        // The incoming change value is ignored. The saved flags get bit 0 set, so 2 becomes 3, and
        // pass through P.d_2.a0 as the final argument.
        PlayerScreen.MovieDetailScreen(this.$movieId, this.$uiState, this.$setTeam, this.$playContent, this.$updateFullscreen, this.$setSeer, this.$fullscreen, composer, P.d_2.a0(this.$changeFlags | 1));
        return Unit.a;
    }
}
