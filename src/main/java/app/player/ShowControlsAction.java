/*
 * Action that updates three boolean states. Mode 0 sets incrementSpeedOnSlowTap to true and the
 * other two to false. Any other mode reads incrementSpeedOnSlowTap and sets showControlsOnIdle to
 * true when it is true, or speedY to true when it is false. Neither mode clears a state that it
 * does not set.
 */
package app.player;

import java.util.List;

import kotlin.Unit;

public final class ShowControlsAction implements j3.a_2 {
    public final P.Y_2 $incrementSpeedOnSlowTap$delegate;
    public final int mode;
    public final P.Y_2 $showControlsOnIdle$delegate;
    public final P.Y_2 $speedY$delegate;

    public ShowControlsAction(P.Y_2 incrementSpeedOnSlowTap, P.Y_2 showControlsOnIdle, P.Y_2 speedY, int mode) {
        this.mode = mode;
        this.$incrementSpeedOnSlowTap$delegate = incrementSpeedOnSlowTap;
        this.$showControlsOnIdle$delegate = showControlsOnIdle;
        this.$speedY$delegate = speedY;
    }

    @Override // j3.a_2
    public final Object a() {
        int mode = this.mode;
        P.Y_2 speedY = this.$speedY$delegate;
        P.Y_2 showControlsOnIdle = this.$showControlsOnIdle$delegate;
        P.Y_2 incrementSpeedOnSlowTap = this.$incrementSpeedOnSlowTap$delegate;
        switch (mode) {
            case 0:
                List list = PlayerControls.playbackSpeeds;
                incrementSpeedOnSlowTap.setValue(Boolean.TRUE);
                Boolean hidden = Boolean.FALSE;
                // One Boolean.FALSE instance is written to both states.
                showControlsOnIdle.setValue(hidden);
                speedY.setValue(hidden);
                return Unit.INSTANCE;
            default:
                // The state must hold a Boolean, or the cast throws ClassCastException.
                if (((Boolean) incrementSpeedOnSlowTap.getValue()).booleanValue()) {
                    showControlsOnIdle.setValue(Boolean.TRUE);
                } else {
                    speedY.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}
