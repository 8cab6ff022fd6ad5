/*
 * Clears a toast message 700 ms after it appears, and does nothing when the message is null.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ToastClearJob(
    private val messageState: MutableState<String?>,
) {
    suspend fun run() {
        if (messageState.value == null) return
        delay(700L)
        messageState.value = null
    }
}
