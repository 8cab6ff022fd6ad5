/*
 * Flips the state every 700 ms until its coroutine is cancelled.
 */
package app.ui.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun BlinkToggleLoop(state: MutableState<Boolean>) {
    while (true) {
        state.value = !state.value
        delay(700)
    }
}
