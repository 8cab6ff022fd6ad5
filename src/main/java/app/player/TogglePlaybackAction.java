/*
 * Toggles playback and then shows the controls. In mode 0, a true playingState restarts the video
 * from position 0 and clears the flag; otherwise the player pauses when playing and plays when
 * not. Mode 0 then sets controlsVisible to true. Any other mode hands the player and both states
 * to CacheUi.togglePlayback.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import app.cache.ui2.CacheUi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TogglePlaybackAction implements Function0 {
    public final int mode;
    public final MutableState controlsVisible;
    public final MutableState playingState;
    public final ExoPlayer player;

    public TogglePlaybackAction(ExoPlayer exoPlayer, MutableState playingState, MutableState controlsVisible, int mode) {
        this.mode = mode;
        this.player = exoPlayer;
        this.playingState = playingState;
        this.controlsVisible = controlsVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // A set flag means playback finished: restart from the beginning
                boolean restart = ((Boolean) this.playingState.getValue()).booleanValue();
                ExoPlayer exoPlayer = this.player;
                if (restart) {
                    // Seeking to 0 before play starts the restart from the beginning instead of
                    // the last position.
                    exoPlayer.seekTo(0L);
                    exoPlayer.play();
                    // Clearing the flag makes the next tap toggle playback instead of restarting
                    // again.
                    this.playingState.setValue(Boolean.FALSE);
                } else if (exoPlayer.isPlaying()) {
                    exoPlayer.pause();
                } else {
                    exoPlayer.play();
                }
                this.controlsVisible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                CacheUi.togglePlayback(this.player, this.playingState, this.controlsVisible);
                return Unit.INSTANCE;
        }
    }
}
