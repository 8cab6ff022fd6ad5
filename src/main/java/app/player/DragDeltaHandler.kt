package app.player

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

/** Maps the horizontal distance from the drag start, relative to the track width, onto [0, maxValue]. */
internal fun DragDeltaHandler(
    startOffsetRef: Ref.FloatRef,
    scale: Float,
    positionRef: Ref.LongRef,
    basePositionRef: Ref.LongRef,
    maxValue: Long,
    onValueChangeState: State<(Long) -> Unit>,
): (PointerInputChange, Offset) -> Unit = { change: PointerInputChange, _: Offset ->
    change.consume()
    val dragOffset = change.position
    val deltaFraction = (dragOffset.x - startOffsetRef.element) / scale
    val globalDelta = (deltaFraction * maxValue).toLong()
    positionRef.element = (basePositionRef.element + globalDelta).coerceIn(0L, maxValue)
    onValueChangeState.value(positionRef.element)
}
