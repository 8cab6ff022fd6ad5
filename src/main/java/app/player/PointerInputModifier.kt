/*
 * Wires caller callbacks into a pointerInput gesture; each callback is wrapped with
 * rememberUpdatedState so the running gesture always calls the latest lambdas without restarting.
 */
package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput

internal fun PointerInputModifier(
    positionProvider: () -> Long,
    onDragStart: () -> Unit,
    onValueChange: (Long) -> Unit,
    onDragEnd: (Long?) -> Unit,
    duration: Long,
    enabled: Boolean,
): @Composable Modifier.() -> Modifier = {
    val positionState = rememberUpdatedState(positionProvider)
    val onDragStartState = rememberUpdatedState(onDragStart)
    val onValueChangeState = rememberUpdatedState(onValueChange)
    val onDragEndState = rememberUpdatedState(onDragEnd)
    val pointerHandler = remember(enabled, duration, positionState, onDragStartState, onValueChangeState, onDragEndState) {
        // The State holders stay the same objects across recompositions, so the handler is rebuilt
        // only when enabled or duration changes.
        PointerDragCoroutine(enabled, duration, positionState, onDragStartState, onValueChangeState, onDragEndState)
    }
    val wrapped = pointerInput(duration, enabled, pointerHandler)
    wrapped
}

/**
 * Passing enabled = false installs a block that returns at once, so no drag is detected; duration
 * is the top of the seek range, floored at 1.
 */
fun Modifier.horizontalSeekGesture(
    enabled: Boolean,
    duration: Long,
    positionProvider: () -> Long,
    onDragStart: () -> Unit,
    onValueChange: (Long) -> Unit,
    onDragEnd: (Long?) -> Unit,
): Modifier = composed(factory = PointerInputModifier(positionProvider, onDragStart, onValueChange, onDragEnd, duration, enabled))
