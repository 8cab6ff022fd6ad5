/*
 * Player listener that copies playback events into three Compose MutableState values. These record
 * whether the player is playing, whether it is buffering, and whether it has reached state 3 or 4.
 */
package app.movie.detail;

import androidx.media3.common.Player;

public final class PlayerStateListener implements Player.Listener {

    public final androidx.compose.runtime.MutableState playingState;
    public final androidx.compose.runtime.MutableState loadingState;
    public final androidx.compose.runtime.MutableState endedState;

    public PlayerStateListener(androidx.compose.runtime.MutableState playingState, androidx.compose.runtime.MutableState loadingState, androidx.compose.runtime.MutableState endedState) {
        this.playingState = playingState;
        this.loadingState = loadingState;
        this.endedState = endedState;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Every isPlaying change is written, so the state always holds the player's latest report.
        this.playingState.setValue(Boolean.valueOf(isPlaying));
    }

    // Buffering while in STATE_BUFFERING; ready once STATE_READY or STATE_ENDED is reached.
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Both states are rewritten on every state change, so leaving buffering resets loading to
        // false. State 1 (STATE_IDLE) sets both to false.
        this.loadingState.setValue(Boolean.valueOf(playbackState == 2));
        boolean ready = playbackState == 3 || playbackState == 4;
        this.endedState.setValue(Boolean.valueOf(ready));
    }
}
