/*
 * Player listener that mirrors playback into three Compose states. isPlaying follows
 * onIsPlayingChanged, and every playback state change recomputes both isBuffering and isReady.
 */
package app.cache.ui;

import androidx.compose.runtime.MutableState;

import androidx.media3.common.Player;

public final class PlayerStateListener implements Player.Listener {
    public final MutableState<Boolean> isBuffering;
    public final MutableState<Boolean> isPlaying;
    public final MutableState<Boolean> isReady;

    public PlayerStateListener(MutableState<Boolean> isPlaying, MutableState<Boolean> isBuffering, MutableState<Boolean> isReady) {
        this.isPlaying = isPlaying;
        this.isBuffering = isBuffering;
        this.isReady = isReady;
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
        this.isPlaying.setValue(Boolean.valueOf(playing));
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // In Media3, 2 is STATE_BUFFERING, 3 is STATE_READY and 4 is STATE_ENDED. So an ended
        // player still counts as ready, and state 1 (idle) clears both flags.
        this.isBuffering.setValue(Boolean.valueOf(state == 2));
        this.isReady.setValue(Boolean.valueOf(state == 3 || state == 4));
    }
}
