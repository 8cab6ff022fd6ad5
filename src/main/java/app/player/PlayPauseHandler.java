/*
 * Each tap reads isPlaying from the ExoPlayer and either pauses or starts playback, then sets the
 * controls-visible state to true. Controls are shown after every toggle, whether it paused or
 * resumed, so one tap both switches playback and brings the controls up. The mode field picks a
 * branch, but both branches behave identically.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tap handler that toggles play and pause. Both modes run the same code and use the event only for
 * a cast to Offset.
 */
public final class PlayPauseHandler implements Function1 {
    public final int mode;
    public final MutableState $isControlsVisible$delegate;
    public final ExoPlayer $player;

    public PlayPauseHandler(ExoPlayer exoPlayer, MutableState controlsVisible, int mode) {
        this.mode = mode;
        this.$player = exoPlayer;
        this.$isControlsVisible$delegate = controlsVisible;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object event) {
        switch (this.mode) {
            case 0: {
                // The event must be an Offset or the cast throws ClassCastException.
                Offset tapEvent = (Offset) event;
                MutableState controlsVisible = this.$isControlsVisible$delegate;
                ExoPlayer exoPlayer = this.$player;
                if (exoPlayer.isPlaying()) {
                    exoPlayer.pause();
                } else {
                    exoPlayer.play();
                }
                // Controls become visible even when the tap paused playback.
                controlsVisible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                Offset tapEvent = (Offset) event;
                MutableState controlsVisible = this.$isControlsVisible$delegate;
                ExoPlayer exoPlayer = this.$player;
                if (exoPlayer.isPlaying()) {
                    exoPlayer.pause();
                } else {
                    exoPlayer.play();
                }
                controlsVisible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }
}
