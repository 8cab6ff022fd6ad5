package app.player

import androidx.compose.runtime.MutableState as Y_2
import kotlinx.coroutines.delay

class AutoHideJob(
    private val autoHideEnabled: Y_2<Boolean>,
    private val hasFocus: Y_2<Boolean>,
    private val isLoading: Y_2<Boolean>,
    private val visibleState: Y_2<Boolean>,
    private val isReady: Y_2<Boolean>,
    private val isBuffering: Y_2<Boolean>,
    private val isError: Y_2<Boolean>,
) {
    /**
     * Hides after 4 s only if, at the start, the controls are visible and ready and not loading,
     * buffering or in error. After the wait, auto-hide must be on, with no buffering and no focus.
     */
    suspend fun run() {
        playbackSpeeds
        if (isLoading.value || !visibleState.value || !isReady.value || isBuffering.value || isError.value) return
        delay(4000L)
        playbackSpeeds
        if (!autoHideEnabled.value) return
        if (!isBuffering.value && !hasFocus.value) {
            visibleState.value = false
        }
    }
}
