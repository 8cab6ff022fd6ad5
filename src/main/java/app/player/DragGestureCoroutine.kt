/*
 * Builds a pointer-input block that turns horizontal drags into seek values. The start handler
 * records the touch x and the clamped current position, each move maps travel onto [0, maxValue],
 * and end or cancel reports the outcome. The Ref holders are shared by these handlers for the
 * gesture, and draggingRef lets end and cancel report only after a start.
 */
package app.player

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

internal fun DragGestureCoroutine(
    duration: Long,
    positionState: State<() -> Long>,
    onDragStartState: State<() -> Unit>,
    onValueChangeState: State<(Long) -> Unit>,
    onDragEndState: State<(Long?) -> Unit>,
): suspend PointerInputScope.() -> Unit = {
    val maxValue = duration.coerceAtLeast(1L)
    val scale = size.width.toFloat().coerceAtLeast(1.0f)
    val draggingRef = Ref.BooleanRef()
    val dragOffsetRef = Ref.FloatRef()
    val basePositionRef = Ref.LongRef()
    val dragValueRef = Ref.LongRef()
    detectHorizontalDragGestures(
        onDragStart = DragStartHandler(draggingRef, dragOffsetRef, basePositionRef, positionState, maxValue, dragValueRef, onDragStartState, onValueChangeState),
        onDragEnd = {
            if (draggingRef.element) {
                draggingRef.element = false
                onDragEndState.value(dragValueRef.element)
            }
        },
        onDragCancel = {
            if (draggingRef.element) {
                draggingRef.element = false
                // A null value, unlike the final value passed on drag end, tells the caller the
                // drag was cancelled.
                onDragEndState.value(null)
            }
        },
        onHorizontalDrag = DragUpdateHandler(draggingRef, dragOffsetRef, scale, dragValueRef, basePositionRef, maxValue, onValueChangeState),
    )
}
