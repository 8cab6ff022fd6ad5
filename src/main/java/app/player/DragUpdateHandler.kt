/*
 * Returns the horizontal-drag callback that consumes each change and, only while draggingRef is
 * set, turns travel from the start x into a clamped seek value.
 */
package app.player

import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

/** Maps horizontal travel across the track width onto [0, maxValue] while a drag is active. */
internal fun DragUpdateHandler(
    draggingRef: Ref.BooleanRef,
    dragOffsetRef: Ref.FloatRef,
    scale: Float,
    dragValueRef: Ref.LongRef,
    basePositionRef: Ref.LongRef,
    maxValue: Long,
    onValueChangeState: State<(Long) -> Unit>,
): (PointerInputChange, Float) -> Unit = { change: PointerInputChange, _: Float ->
    change.consume()
    if (draggingRef.element) {
        val dragOffset = change.position
        // Example: width 1000 px, start x 200, now 450, maxValue 120000 and base 40000 give
        // fraction 0.25, delta 30000 and value 70000; toLong truncates toward zero.
        val deltaFraction = (dragOffset.x - dragOffsetRef.element) / scale
        val globalDelta = (deltaFraction * maxValue).toLong()
        dragValueRef.element = (basePositionRef.element + globalDelta).coerceIn(0L, maxValue)
        onValueChangeState.value(dragValueRef.element)
    }
}
