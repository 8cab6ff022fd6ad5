package app.player

import P.Y_2
import kotlinx.coroutines.delay

class ErrorMessageClearJob(
    private val messageState: Y_2<String?>,
) {
    /**
     * A null message returns at once; otherwise it is cleared after 900 ms.
     */
    suspend fun run() {
        PlayerControls.playbackSpeeds
        if (messageState.value == null) return
        delay(900L)
        PlayerControls.playbackSpeeds
        messageState.value = null
    }
}
