/*
 * Snapshot state for one playback session: a controls-visible flag, the position, the buffered
 * position, the duration and a seeking flag. It also holds replaceable callbacks for hiding,
 * dismissing, seeking and volume changes. The constructor and resetIfCurrent set the same
 * defaults. resetIfCurrent also bumps generation, so a caller holding an older number can no
 * longer trigger a reset.
 */
package app.player2;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlaybackSessionState {
    /**
     * Starts at 0 and only grows, in resetIfCurrent; a caller can pass back a captured value so
     * that the reset happens only if no other reset has happened since.
     */
    public int generation;
    public final MutableLongState bufferedPosition;
    public final MutableState controlsVisible;
    public Function0 pendingDismiss;
    public Function0 pendingHide;
    public Function1 onSeek;
    public Function1 onVolumeChange;
    public final MutableLongState position;
    public final MutableLongState duration;
    public final MutableState isSeeking;

    public PlaybackSessionState() {
        MutableState local = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        controlsVisible = local;
        position = SnapshotLongStateKt.mutableLongStateOf(0L);
        bufferedPosition = SnapshotLongStateKt.mutableLongStateOf(0L);
        duration = SnapshotLongStateKt.mutableLongStateOf(0L);
        isSeeking = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        // The default callbacks do nothing; pendingHide returns 0L rather than Unit.
        pendingHide = () -> 0L;
        pendingDismiss = () -> Unit.INSTANCE;
        onSeek = v -> Unit.INSTANCE;
        onVolumeChange = v -> Unit.INSTANCE;
    }

    // Resets all state when no generation is given or the given one is still current.
    public final void resetIfCurrent(Integer intent) {
        // For example, with generation 4, resetIfCurrent(4) resets and moves it to 5, a later
        // resetIfCurrent(4) does nothing, and resetIfCurrent(null) always resets.
        if (intent == null || intent.intValue() == generation) {
                int value = generation + 1;
                generation = value;
                Boolean initial = Boolean.FALSE;
                controlsVisible.setValue(initial);
                position.setLongValue(0L);
                bufferedPosition.setLongValue(0L);
                duration.setLongValue(0L);
                isSeeking.setValue(initial);
                // Callbacks installed by callers are dropped here, so they must be set again after
                // each reset.
                pendingHide = () -> 0L;
                pendingDismiss = () -> Unit.INSTANCE;
                onSeek = v -> Unit.INSTANCE;
                onVolumeChange = v -> Unit.INSTANCE;
            }
        }


}
