/*
 * Player listener that writes playback events into three P.Y_2 holders. playing follows
 * onIsPlayingChanged, and the other two follow onPlaybackStateChanged.
 */
package app.movie.detail;

import androidx.media3.common.Player;

public final class PlayerStateTracker implements Player.Listener {

    public final P.Y_2 playingState;
    public final P.Y_2 loadingState;
    public final P.Y_2 endedState;

    public PlayerStateTracker(P.Y_2 playingState, P.Y_2 loadingState, P.Y_2 endedState) {
        this.playingState = playingState;
        this.loadingState = loadingState;
        this.endedState = endedState;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        this.playingState.setValue(Boolean.valueOf(isPlaying));
    }

    // Buffering while in STATE_BUFFERING; ready once STATE_READY or STATE_ENDED is reached.
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        P.Y_2 loading = this.loadingState;
        // Playback state 2 gives loading true and ended false, state 3 gives loading false and
        // ended true, and state 1 clears both.
        loading.setValue(Boolean.valueOf(playbackState == 2));
        P.Y_2 ended = this.endedState;
        boolean ready = playbackState == 3 || playbackState == 4;
        ended.setValue(Boolean.valueOf(ready));
    }
}
