package app.cache.ui;

import P.d0_2;

import java.util.List;

import J2.PlayerControls;

public final class SwitchSupplier implements j3.a_2 {
    public final int kind;
    public final d0_2 source;

    public SwitchSupplier(d0_2 state, int kind) {
        this.kind = kind;
        this.source = state;
    }

    /**
     * Every kind returns the same state value. Kind only decides whether case 3's extra read
     * happens first.
     */
    @Override
    public final Object a() {
        d0_2 state = this.source;
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            default:
                return state.g();
            case 3:
                // Reads the speed list without using it.
                List speeds = PlayerControls.playbackSpeeds;
                return state.g();
        }
    }
}
