/*
 * Shared snapshot state for the cover flight: a target seed, an active flag and the current paint,
 * starting as null, false and null.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class ScreenHolder {
    /**
     * Structural equality means storing an equal value triggers no recomposition.
     */
    public final MutableState<CoverFlightSeed> target = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> active = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<CoverFlightPaint> coverPaint = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
}
