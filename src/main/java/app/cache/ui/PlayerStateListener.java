package app.cache.ui;

import P.Y_2;

import androidx.media3.common.Player;

public final class PlayerStateListener implements Player.Listener {
    public final Y_2 isBuffering;
    public final Y_2 isPlaying;
    public final Y_2 isReady;

    public PlayerStateListener(Y_2 isPlaying, Y_2 isBuffering, Y_2 isReady) {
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
        // Media3 states are 2 for buffering, 3 for ready and 4 for ended. Ended counts as ready,
        // and idle (1) clears both flags.
        this.isBuffering.setValue(Boolean.valueOf(state == 2));
        this.isReady.setValue(Boolean.valueOf(state == 3 || state == 4));
    }
}
