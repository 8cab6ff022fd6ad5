/*
 * Returns the drag-start callback that marks a drag active and stores the touch x. It also stores
 * the current position, clamped to [0, maxValue], as the base for later moves, then notifies start
 * and reports that base value.
 */
package app.player

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal fun DragStartHandler(
    draggingRef: Ref.BooleanRef,
    dragOffsetRef: Ref.FloatRef,
    basePositionRef: Ref.LongRef,
    positionState: State<() -> Long>,
    maxValue: Long,
    dragValueRef: Ref.LongRef,
    onDragStartState: State<() -> Unit>,
    onValueChangeState: State<(Long) -> Unit>,
): (Offset) -> Unit = { offset: Offset ->
    draggingRef.element = true
    dragOffsetRef.element = offset.x
    basePositionRef.element = positionState.value().coerceIn(0L, maxValue)
    dragValueRef.element = basePositionRef.element
    onDragStartState.value()
    onValueChangeState.value(dragValueRef.element)
}
