/*
 * Builds the gesture block used by horizontalSeekGesture. When enabled, it detects drags in any
 * direction, seeds start state with SeekPositionUpdater and maps x travel with DragDeltaHandler,
 * reporting the final value on end and null on cancel.
 */
package app.player

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

internal fun PointerDragCoroutine(
    enabled: Boolean,
    duration: Long,
    positionState: State<() -> Long>,
    onDragStartState: State<() -> Unit>,
    onValueChangeState: State<(Long) -> Unit>,
    onDragEndState: State<(Long?) -> Unit>,
): suspend PointerInputScope.() -> Unit = {
    if (enabled) {
        // Flooring at 1 keeps the range non-empty and the width a non-zero divisor.
        val maxValue = duration.coerceAtLeast(1L)
        val scale = size.width.toFloat().coerceAtLeast(1.0f)
        val startOffsetRef = Ref.FloatRef()
        val basePositionRef = Ref.LongRef()
        val dragValueRef = Ref.LongRef()
        // Vertical movement is ignored because only x is read.
        detectDragGestures(
            onDragStart = SeekPositionUpdater(startOffsetRef, basePositionRef, positionState, maxValue, dragValueRef, onDragStartState, onValueChangeState),
            onDragEnd = { onDragEndState.value(dragValueRef.element) },
            onDragCancel = { onDragEndState.value(null) },
            onDrag = DragDeltaHandler(startOffsetRef, scale, dragValueRef, basePositionRef, maxValue, onValueChangeState),
        )
    }
}
