package app.update2

import P.Y_2
import P.c0_2
import callback.ClickCallback
import kotlinx.coroutines.delay

internal class CountdownWait(
    private val visibleState: Y_2<Boolean>,
    private val counter: c0_2,
    private val onDone: ClickCallback,
) {

    /**
     * visibleState 为 true 时每秒将 counter 减一，归零后调用 onDone。
     */
    suspend fun run() {
        // When hidden, this returns without calling onDone.
        if (!visibleState.value) return
        // A counter already at zero calls onDone at once.
        while (counter.g() > 0) {
            delay(1000)
            counter.h(counter.g() - 1)
        }
        onDone()
    }
}
