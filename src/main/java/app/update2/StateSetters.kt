/*
 * Writes a given value into a Compose float state or Boolean state, replacing what it held.
 */
package app.update2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

fun setFloatValue(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

fun setFlagValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
