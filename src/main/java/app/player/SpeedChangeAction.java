/*
 * Applies one chosen playback speed. The speed is passed to the speedX state, set on the ExoPlayer
 * kept in the videoSize field, and shown as its formatted value followed by x in the
 * showControlsOnIdle state. Before the label is written, incrementSpeedOnSlowTap is set to false
 * through setPlaying. The overlay is then made visible through the speedY state.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

import kotlin.Unit;

public final class SpeedChangeAction implements j3.a_2 {
    public final P.Y_2 $incrementSpeedOnSlowTap$delegate;
    public final P.Y_2 $showControlsOnIdle$delegate;
    public final P.Y_2 $speedY$delegate;
    public final float $speed;
    public final P.b0_2 $speedX$delegate;
    public final ExoPlayer $videoSize;

    public SpeedChangeAction(float speed, ExoPlayer exoPlayer, P.b0_2 speedX, P.Y_2 incrementSpeedOnSlowTap, P.Y_2 showControlsOnIdle, P.Y_2 speedY) {
        this.$speed = speed;
        this.$videoSize = exoPlayer;
        this.$speedX$delegate = speedX;
        this.$incrementSpeedOnSlowTap$delegate = incrementSpeedOnSlowTap;
        this.$showControlsOnIdle$delegate = showControlsOnIdle;
        this.$speedY$delegate = speedY;
    }

    @Override // j3.a_2
    public final Object a() {
        List list = PlayerControls.playbackSpeeds;
        float speed = this.$speed;
        this.$speedX$delegate.h(speed);
        // The player change uses the same float that was just given to the speedX state, so both
        // hold the same value.
        this.$videoSize.setPlaybackSpeed(speed);
        PlayerControls.setPlaying(this.$incrementSpeedOnSlowTap$delegate, false);
        // The label is the result of formatSpeed with x appended.
        this.$showControlsOnIdle$delegate.setValue(PlayerControls.formatSpeed(speed) + "x");
        PlayerControls.setOverlayVisible(this.$speedY$delegate, true);
        return Unit.INSTANCE;
    }
}
