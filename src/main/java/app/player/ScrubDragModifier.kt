/*
 * Builds a pointer-input modifier for drag scrubbing. Each callback is wrapped in
 * rememberUpdatedState. Those state holders and the duration go to a remembered
 * DragGestureCoroutine, which becomes the pointer-input handler keyed on durationMs.
 */
package app.player

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput

class ScrubDragModifier(
    private val currentPositionMs: () -> Long,
    private val onScrubStart: () -> Unit,
    private val onScrub: (Long) -> Unit,
    private val onScrubEnd: (Long?) -> Unit,
    private val durationMs: Long,
) {
    fun Modifier.modify(): Modifier = composed {
        val currentPositionState = rememberUpdatedState(currentPositionMs)
        val onScrubStartState = rememberUpdatedState(onScrubStart)
        val onScrubState = rememberUpdatedState(onScrub)
        val onScrubEndState = rememberUpdatedState(onScrubEnd)
        // rememberUpdatedState keeps returning the same state object, so this instance is in
        // practice rebuilt only when durationMs changes. Newer callbacks still reach it through
        // the states.
        val dragGestureCoroutine =
            remember(
                durationMs,
                currentPositionState,
                onScrubStartState,
                onScrubState,
                onScrubEndState,
            ) {
                DragGestureCoroutine(
                    duration = durationMs,
                    positionState = currentPositionState,
                    onDragStartState = onScrubStartState,
                    onValueChangeState = onScrubState,
                    onDragEndState = onScrubEndState,
                )
            }
        // The handler is passed as the block keyed on durationMs, so a new duration cancels and
        // restarts gesture handling.
        pointerInput(durationMs, dragGestureCoroutine)
    }
}
