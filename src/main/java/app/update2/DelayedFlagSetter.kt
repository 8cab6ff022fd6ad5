/*
 * Suspends for 40 ms, then sets the flag; cancellation during the delay leaves it unset.
 */
package app.update2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** 等待 40 毫秒后将 [flag] 置为 true。 */
class DelayedFlagSetter(
    @JvmField val flag: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        delay(40)
        flag.value = true
    }
}
