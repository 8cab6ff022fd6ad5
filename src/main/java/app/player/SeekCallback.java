/*
 * Click action like SeekAction but routed through PlayerControls.seekBy, which also receives a
 * play state and a lock state.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;

public final class SeekCallback implements j3.a_2 {

    public final int kind;
    public final ExoPlayer player;
    public final P.d0_2 backward;
    public final P.d0_2 forward;
    public final P.Y_2 playState;
    public final P.Y_2 lockState;

    public SeekCallback(ExoPlayer player, P.d0_2 backward, P.d0_2 forward,
                        P.Y_2 playState, P.Y_2 lockState, int kind) {
        this.kind = kind;
        this.player = player;
        this.backward = backward;
        this.forward = forward;
        this.playState = playState;
        this.lockState = lockState;
    }

    @Override
    public Object a() {
        // Kind 0 passes -10000L and any other kind 10000L; all five captured values go through
        // untouched, so seekBy sees the same state instances the action was built with.
        switch (kind) {
            case 0: {
                PlayerControls.seekBy(
                        player, backward, forward, playState,
                        lockState, -10000L);
            }
            return Unit.a;
            default: {
                PlayerControls.seekBy(
                        player, backward, forward, playState,
                        lockState, 10000L);
            }
            return Unit.a;
        }


    }
}
