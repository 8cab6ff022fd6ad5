/*
 * Sets a shared Compose counter to 0 when inactive, or to 1 after a 420 ms suspending delay.
 */
package app.movie.detail

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

internal class CounterDelayJob(
    private val active: Boolean,
    private val counter: MutableIntState
) {
    suspend fun start() {
        if (!active) {
            counter.intValue = 0
            return
        }
        delay(420L)
        counter.intValue = 1
    }
}
