/*
 * Click action that switches an ExoPlayer between pause and play, writing a flag into the playing
 * state before each player call. Both $type branches run identical code, so $type does not change
 * the behaviour.
 */
package app.movie.detail;

import androidx.media3.common.Player;

import kotlin.Unit;
import app.player.ExoPlayerHolder;

public final class PlayPauseAction implements j3.a_2 {
    public final P.Y_2 $playing$delegate;
    public final ExoPlayerHolder $player;
    public final int $type;

    public PlayPauseAction(ExoPlayerHolder exoPlayerHolder, P.Y_2 playing, int type) {
        this.$type = type;
        this.$player = exoPlayerHolder;
        this.$playing$delegate = playing;
    }

    @Override
    public final Object a() {
        switch (this.$type) {
            case 0: {
                // The player is read from the holder on every press rather than captured once.
                Player exoPlayer = this.$player.player;
                // The state is written before pause() or play() is called, so the flag is already
                // set if the player call throws.
                if (exoPlayer.isPlaying()) {
                    this.$playing$delegate.setValue(Boolean.TRUE);
                    exoPlayer.pause();
                } else {
                    this.$playing$delegate.setValue(Boolean.FALSE);
                    exoPlayer.play();
                }
                return Unit.a;
            }
            default: {
                Player exoPlayer = this.$player.player;
                if (exoPlayer.isPlaying()) {
                    this.$playing$delegate.setValue(Boolean.TRUE);
                    exoPlayer.pause();
                } else {
                    this.$playing$delegate.setValue(Boolean.FALSE);
                    exoPlayer.play();
                }
                return Unit.a;
            }
        }
    }
}
