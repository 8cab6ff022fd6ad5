/*
 * Returns a drag-start callback that stores the touch x and clamps the current position into [0,
 * maxValue] as both base and current drag value, then notifies start and reports that value.
 */
package app.player

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal fun SeekPositionUpdater(
    dragOffsetRef: Ref.FloatRef,
    positionRef: Ref.LongRef,
    positionState: State<() -> Long>,
    maxValue: Long,
    dragValueRef: Ref.LongRef,
    onDragStartState: State<() -> Unit>,
    onValueChangeState: State<(Long) -> Unit>,
): (Offset) -> Unit = { offset: Offset ->
    dragOffsetRef.element = offset.x
    positionRef.element = positionState.value().coerceIn(0L, maxValue)
    dragValueRef.element = positionRef.element
    onDragStartState.value()
    onValueChangeState.value(dragValueRef.element)
}
