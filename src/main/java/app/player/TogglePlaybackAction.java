package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import app.cache.ui2.CacheUi;

import kotlin.Unit;

/**
 * Mode 0 handles the toggle itself; any other mode passes the same player and state holders to
 * CacheUi.togglePlayback.
 */
public final class TogglePlaybackAction implements j3.a_2 {
    public final int mode;
    public final P.Y_2 controlsVisible;
    public final P.Y_2 playingState;
    public final ExoPlayer player;

    public TogglePlaybackAction(ExoPlayer exoPlayer, P.Y_2 playingState, P.Y_2 controlsVisible, int mode) {
        this.mode = mode;
        this.player = exoPlayer;
        this.playingState = playingState;
        this.controlsVisible = controlsVisible;
    }

    @Override // j3.a_2
    public final Object a() {
        switch (this.mode) {
            case 0:
                // A set flag means playback finished: restart from the beginning
                boolean restart = ((Boolean) this.playingState.getValue()).booleanValue();
                ExoPlayer exoPlayer = this.player;
                if (restart) {
                    exoPlayer.seekTo(0L);
                    exoPlayer.play();
                    // Cleared after the restart so the next call pauses or resumes instead of
                    // seeking to zero again.
                    this.playingState.setValue(Boolean.FALSE);
                } else if (exoPlayer.isPlaying()) {
                    exoPlayer.pause();
                } else {
                    exoPlayer.play();
                }
                // Controls are shown after every mode-0 toggle, whichever branch ran.
                this.controlsVisible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                CacheUi.togglePlayback(this.player, this.playingState, this.controlsVisible);
                return Unit.INSTANCE;
        }
    }
}
