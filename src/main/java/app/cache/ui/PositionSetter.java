/*
 * Function1 that writes each Long it receives into one captured MutableLongState. Every branch of
 * the kind switch ends in the same store, so the kind never changes the stored value. Kinds 5 and
 * 6 also fetch PlayerControls.getPlaybackSpeeds before storing.
 */
package app.cache.ui;

import androidx.compose.runtime.MutableLongState;

import app.player.PlayerControls;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PositionSetter implements Function1 {
    public final int kind;
    /**
     * Named colorState in the constructor and in invoke; it is the only state this callback
     * writes.
     */
    public final MutableLongState state;

    public PositionSetter(MutableLongState colorState, int kind) {
        this.kind = kind;
        this.state = colorState;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        MutableLongState colorState = this.state;
        int kind = this.kind;
        // The argument must be a non-null Long: a null unboxes with a NullPointerException at the
        // store, and another type fails this cast. For example, 15000L leaves the state at 15000.
        Long n = (Long)object;
        switch (kind) {
            case 0:
                colorState.setLongValue(n);
                return unit;
            case 1:
                colorState.setLongValue(n);
                return unit;
            case 2:
                colorState.setLongValue(n);
                return unit;
            case 3:
                colorState.setLongValue(n);
                return unit;
            case 4:
                colorState.setLongValue(n);
                return unit;
            case 5: {
                long longValue = n;
                List options = PlayerControls.getPlaybackSpeeds();
                colorState.setLongValue(longValue);
                return unit;
            }
            case 6: {
                long longValue = n;
                List options = PlayerControls.getPlaybackSpeeds();
                colorState.setLongValue(longValue);
                return unit;
            }
            case 7:
                colorState.setLongValue(n);
                return unit;
            case 8:
                colorState.setLongValue(n);
                return unit;
            case 9:
                colorState.setLongValue(n);
                return unit;
            case 10:
                colorState.setLongValue(n);
                return unit;
            case 11:
                colorState.setLongValue(n);
                return unit;
            case 12:
                colorState.setLongValue(n);
                return unit;
            case 13:
                colorState.setLongValue(n);
                return unit;
            case 14:
                colorState.setLongValue(n);
                return unit;
            default:
                // Kind 15 and up, and negative kinds, land here with the same store.
                colorState.setLongValue(n);
                return unit;
        }
    }
}
