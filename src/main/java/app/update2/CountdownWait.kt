/*
 * Runs a one-second countdown on counter, then calls onDone; visibility is checked only once, at
 * the start.
 */
package app.update2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

internal class CountdownWait(
    private val visibleState: MutableState<Boolean>,
    private val counter: MutableIntState,
    private val onDone: () -> Unit,
) {

    /**
     * visibleState 为 true 时每秒将 counter 减一，归零后调用 onDone。
     */
    suspend fun run() {
        if (!visibleState.value) return
        // A counter already at zero or below skips the wait and calls onDone at once.
        while (counter.intValue > 0) {
            delay(1000)
            counter.intValue -= 1
        }
        onDone()
    }
}
