package app.player

import androidx.compose.runtime.MutableState as Y_2
import kotlinx.coroutines.delay

class ErrorMessageClearJob(
    private val messageState: Y_2<String?>,
) {
    /**
     * A null message returns at once; otherwise it is cleared after 900 ms.
     */
    suspend fun run() {
        playbackSpeeds
        if (messageState.value == null) return
        delay(900L)
        playbackSpeeds
        messageState.value = null
    }
}
