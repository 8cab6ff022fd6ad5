/*
 * Keeps the arguments of a MoviePlayerUiKt.PlayerContainer call and replays that call for a given
 * composer. The arguments are the ExoPlayer, index and count, fullscreen flag, change callback,
 * previous and next actions, lock level and title.
 */
package app.movie.detail;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerContentLambda implements Function2 {
    public final ExoPlayer $player;
    public final int $changeFlags;
    public final int $count;
    public final boolean $fullscreen;
    public final int $index;
    public final float $lockLevel;
    public final Function1 $onChange;
    public final j3.a_2 $onNext;
    public final j3.a_2 $onPrevious;
    public final String $title;

    public PlayerContentLambda(ExoPlayer player, int index, int count, boolean fullscreen, Function1 onChange, j3.a_2 onPrevious, j3.a_2 onNext, float lockLevel, String title, int changeFlags) {
        this.$player = player;
        this.$index = index;
        this.$count = count;
        this.$fullscreen = fullscreen;
        this.$onChange = onChange;
        this.$onPrevious = onPrevious;
        this.$onNext = onNext;
        this.$lockLevel = lockLevel;
        this.$title = title;
        this.$changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A change value that is not an Integer throws ClassCastException.
        invoke((P.p_2) composer, ((Integer) changed).intValue());
        return Unit.a;
    }

    public final Object invoke(P.p_2 composer, int changed) {
        // The incoming change value is not used. The stored flags pass through P.d_2.a0 with bit 0
        // set, so 8 becomes 9.
        MoviePlayerUiKt.PlayerContainer(
            this.$player, this.$index, this.$count, this.$fullscreen, this.$onChange, this.$onPrevious, this.$onNext,
            this.$lockLevel, this.$title, composer, P.d_2.a0(this.$changeFlags | 1));
        return Unit.a;
    }
}
