/*
 * Click action bound to one fixed speed value: it hands the speed to speedState.h, then sets it on
 * the player, then sets the playing state to false.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;

public final class SpeedAction implements j3.a_2 {

    public final float speed;
    public final ExoPlayer player;
    public final P.b0_2 speedState;
    public final P.Y_2 playing;

    public SpeedAction(float speed, ExoPlayer player, P.b0_2 speedState,
                       P.Y_2 playing) {
        this.speed = speed;
        this.player = player;
        this.speedState = speedState;
        this.playing = playing;
    }

    @Override
    public Object a() {
        P.b0_2 state = this.speedState;
        float speed = this.speed;
        state.h(speed);
        this.player.setPlaybackSpeed(speed);
        // Setting playing to false runs after the speed change, so any reader of that state sees
        // the new speed already applied.
        this.playing.setValue(Boolean.FALSE);
        return Unit.a;
    }
}
