/*
 * Clears an error message 900 ms after it appears, and returns at once when no message is set.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ErrorMessageClearJob(
    private val messageState: MutableState<String?>,
) {
    suspend fun run() {
        if (messageState.value == null) return
        delay(900L)
        messageState.value = null
    }
}
