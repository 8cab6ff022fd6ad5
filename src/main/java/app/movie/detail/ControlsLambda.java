/*
 * Stores the eleven arguments of a MoviePlayerUiKt.MovieHeader call and replays that call when it
 * is invoked with a composer and a change value. The untyped invoke casts its arguments to P.p_2
 * and int and delegates to the typed invoke.
 */
package app.movie.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ControlsLambda implements Function2 {
    public final int $changeFlags;
    public final b0.o_2 $episodes;
    public final int $height;
    public final boolean $fullscreen;
    public final float $lockLevel;
    public final j3.a_2 $onNext;
    public final j3.a_2 $onPrevious;
    public final String $referer;
    public final String $title;
    public final String $url;
    public final int $width;

    public ControlsLambda(String url, String referer, int width, int height, boolean fullscreen, float lockLevel, j3.a_2 onPrevious, j3.a_2 onNext, String title, b0.o_2 episodes, int changeFlags) {
        this.$url = url;
        this.$referer = referer;
        this.$width = width;
        this.$height = height;
        this.$fullscreen = fullscreen;
        this.$lockLevel = lockLevel;
        this.$onPrevious = onPrevious;
        this.$onNext = onNext;
        this.$title = title;
        this.$episodes = episodes;
        this.$changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A change value that is not an Integer throws ClassCastException here.
        invoke((P.p_2) composer, ((Integer) changed).intValue());
        return Unit.a;
    }

    public final Object invoke(P.p_2 composer, int changed) {
        // The incoming change value is ignored. The saved $changeFlags is passed with bit 0 set,
        // so 4 becomes 5, through P.d_2.a0 as the final argument. The other arguments follow the
        // constructor's order.
        MoviePlayerUiKt.MovieHeader(
            this.$url, this.$referer, this.$width, this.$height, this.$fullscreen, this.$lockLevel, this.$onPrevious, this.$onNext,
            this.$title, this.$episodes, composer, P.d_2.a0(this.$changeFlags | 1));
        return Unit.a;
    }
}
