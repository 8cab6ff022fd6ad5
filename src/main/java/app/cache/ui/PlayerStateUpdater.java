/*
 * Function0 callbacks that start a seek or scrub gesture on player state. Each instance holds two
 * object states and two long states. Depending on kind, it flags the gesture through a helper and
 * copies position into duration, sets both object states to TRUE around the same copy, or hands
 * all four states to PlayerControls.beginSeekDrag. Kinds 0 and 1 use
 * CacheScreenKt.setStateAndNotify, 2 and 3 use MoviePlayerUiKtKt.setScrubbing, 7 and 8 set the
 * states directly, and all others call beginSeekDrag.
 */
package app.cache.ui;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import app.movie.detail.MoviePlayerUiKtKt;

import app.player.PlayerControls;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;


public final class PlayerStateUpdater implements Function0 {
    public final int kind;
    public final MutableState playing;
    public final MutableState visible;
    public final MutableLongState position;
    public final MutableLongState duration;

    public PlayerStateUpdater(MutableState playing, MutableState visible, MutableLongState position, MutableLongState duration, int kind) {
        this.kind = kind;
        this.playing = playing;
        this.visible = visible;
        this.position = position;
        this.duration = duration;
    }

    /**
     * Differs from the constructor above only in parameter order. Position and duration share a
     * type, so swapping them at a call site compiles and reverses the copy made in invoke.
     */
    public PlayerStateUpdater(MutableState playing, MutableLongState position, MutableLongState duration, MutableState visible, int kind) {
        this.kind = kind;
        this.playing = playing;
        this.position = position;
        this.duration = duration;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.playing;
        MutableState visibleState = this.visible;
        MutableLongState positionState = this.position;
        MutableLongState durationState = this.duration;
        switch (this.kind) {
            case 0:
                // The helper is told true first, then the current position is snapshotted into
                // duration; a position of 42000 leaves duration at 42000 too.
                CacheScreenKt.setStateAndNotify(mutableState, visibleState, true);
                long value = positionState.getLongValue();
                durationState.setLongValue(value);
                return unit;
            case 1:
                CacheScreenKt.setStateAndNotify(mutableState, visibleState, true);
                long value2 = positionState.getLongValue();
                durationState.setLongValue(value2);
                return unit;
            case 2:
                // Same snapshot as kinds 0 and 1, with the flag set through the movie player's
                // scrubbing helper instead.
                MoviePlayerUiKtKt.setScrubbing(mutableState, visibleState, true);
                long value3 = positionState.getLongValue();
                durationState.setLongValue(value3);
                return unit;
            case 3:
                MoviePlayerUiKtKt.setScrubbing(mutableState, visibleState, true);
                long value4 = positionState.getLongValue();
                durationState.setLongValue(value4);
                return unit;
            case 4:
                // beginSeekDrag takes position and duration before visible, unlike the helpers
                // above; kinds 5, 6, 9, 10 and any unlisted kind make the same call.
                PlayerControls.beginSeekDrag(mutableState, positionState, durationState, visibleState);
                return unit;
            case 5:
                PlayerControls.beginSeekDrag(mutableState, positionState, durationState, visibleState);
                return unit;
            case 6:
                PlayerControls.beginSeekDrag(mutableState, positionState, durationState, visibleState);
                return unit;
            case 7: {
                Boolean enabled = Boolean.TRUE;
                // The order is playing, then the snapshot, then visible, with both states set to
                // the same TRUE.
                mutableState.setValue(enabled);
                long value5 = positionState.getLongValue();
                durationState.setLongValue(value5);
                visibleState.setValue(enabled);
                return unit;
            }
            case 8: {
                Boolean enabled = Boolean.TRUE;
                mutableState.setValue(enabled);
                long value6 = positionState.getLongValue();
                durationState.setLongValue(value6);
                visibleState.setValue(enabled);
                return unit;
            }
            case 9:
                PlayerControls.beginSeekDrag(mutableState, positionState, durationState, visibleState);
                return unit;
            case 10:
                PlayerControls.beginSeekDrag(mutableState, positionState, durationState, visibleState);
                return unit;
            default:
                PlayerControls.beginSeekDrag(mutableState, positionState, durationState, visibleState);
                return unit;
        }
    }
}
