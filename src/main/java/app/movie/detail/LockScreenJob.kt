/*
 * Builds a kind-0 ClickAction over the pager, play list and hide flag, and passes it to P.d_2.X,
 * chained with a DoneErrorCallback over the reveal states.
 */
package app.movie.detail

import androidx.compose.runtime.MutableState
import callback.DoneErrorCallback

suspend fun lockScreen(
    pickerState: z.d_2,
    playItemsState: MutableState<List<VideoItemSource>>,
    toggleHideState: MutableState<Boolean>,
    isRevealingState: MutableState<Boolean>,
    revealTriggerState: MutableState<Boolean>
) {
    P.d_2.X(ClickAction(0, playItemsState, pickerState, toggleHideState))
        .g(DoneErrorCallback(isRevealingState, 1, revealTriggerState))
}
