/*
 * Hides the controls four seconds after they appear, but only if they are showing, the player is
 * ready and nothing is loading, buffering or failed.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class AutoHideJob(
    private val autoHideEnabled: MutableState<Boolean>,
    private val hasFocus: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
    private val isReady: MutableState<Boolean>,
    private val isBuffering: MutableState<Boolean>,
    private val isError: MutableState<Boolean>,
) {
    suspend fun run() {
        if (isLoading.value || !visibleState.value || !isReady.value || isBuffering.value || isError.value) return
        delay(4000L)
        if (!autoHideEnabled.value) return
        // Auto-hide and buffering are checked again after the delay because they may change while
        // waiting, and a focused control keeps the controls shown.
        if (!isBuffering.value && !hasFocus.value) {
            visibleState.value = false
        }
    }
}
