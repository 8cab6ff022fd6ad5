/*
 * Supplier that returns the current value of a MutableLongState on each call. The kind value never
 * changes the result.
 */
package app.cache.ui;

import androidx.compose.runtime.MutableLongState;

import java.util.List;

import app.player.PlayerControls;

public final class SwitchSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableLongState source;

    public SwitchSupplier(MutableLongState state, int kind) {
        this.kind = kind;
        this.source = state;
    }

    @Override
    public final Object invoke() {
        MutableLongState state = this.source;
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
                // The state is read again on every call and the long is boxed to Long because
                // invoke returns Object, so any update shows up on the next call.
                return state.getLongValue();
            case 3:
                // Reads the speed list without using it.
                List speeds = PlayerControls.getPlaybackSpeeds();
                return state.getLongValue();
        }
    }
}
