/*
 * Click action that drives an ExoPlayer from a boolean state: true restarts playback from position
 * 0, false toggles between pause and play.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;

public final class PlayPauseAction implements j3.a_2 {

    public final ExoPlayer player;
    public final P.Y_2 playing;
    /**
     * Every kind runs the same logic, so the value only chooses between two identical branches.
     */
    public final int kind;

    public PlayPauseAction(ExoPlayer player,
             P.Y_2 playing,    int kind) {
        this.kind = kind;
        this.player = player;
        this.playing = playing;
    }

    @Override
    public Object a() {
        switch (kind) {
            case 0: {
                // restart from the beginning when the flag is set, otherwise toggle
                if ((Boolean) this.playing.getValue())
                {
                    ExoPlayer local3 = this.player;
                    local3.seekTo(0L);
                    local3.play();
                } else if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
            return Unit.a;
            default: {
                // The state value is unboxed in the condition, so it must hold a non-null Boolean
                // or the action throws; seekTo comes before play so a restart does not resume from
                // the old position.
                boolean hasEnded = (Boolean) playing.getValue();
                if (hasEnded) {
                    player.seekTo(0L);
                    player.play();
                } else if (this.player.isPlaying()) {
                    player.pause();
                } else {
                    this.player.play();
                }
            }
            return Unit.a;
        }
    }

}
