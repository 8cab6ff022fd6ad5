/*
 * A suspend function object that waits 80 ms once when the shared counter is non-zero and
 * otherwise returns at once.
 */
package app.security

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LockWatchdog(
    private val counterState: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only pauses while the counter is non-zero
        if (counterState.value == 0) return
        delay(80L)
    }
}
