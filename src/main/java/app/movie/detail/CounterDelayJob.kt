package app.movie.detail

import P.c0_2
import kotlinx.coroutines.delay

internal class CounterDelayJob(
    private val active: Boolean,
    private val counter: c0_2
) {
    /**
     * When inactive, the counter resets to 0 at once; otherwise it becomes 1 after 420 ms.
     */
    suspend fun start() {
        if (!active) {
            counter.h(0)
            return
        }
        delay(420L)
        counter.h(1)
    }
}
