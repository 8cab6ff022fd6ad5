/*
 * Writes into a MutableState in a way chosen by kind, casting the argument to the type that branch
 * expects. A mismatched argument throws ClassCastException, and any kind not listed reads the
 * argument as LayoutCoordinates.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.media3.exoplayer.ExoPlayer

class StateSetter(private val state: MutableState<*>, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        @Suppress("UNCHECKED_CAST")
        val state = state as MutableState<Any?>
        when (kind) {
            // Filtering runs before truncation, so "a b@c!" becomes "ab@c", and at most 16 kept
            // characters are stored.
            0 -> state.value = (p1 as String).filter { it.isLetterOrDigit() || it == '@' }.take(16)

            1, 2 -> state.value = (p1 as String).take(16)

            3, 6, 7, 11, 17 -> state.value = p1 as Boolean

            5, 8 -> state.value = p1 as ExoPlayer

            // The current value is flipped, so the state must already hold a non-null Boolean or
            // the cast throws.
            4, 12, 13, 16 -> state.value = !(state.value as Boolean)

            // Losing focus leaves the value as it is, so this branch can set true but never false.
            9, 10 -> if ((p1 as FocusState).isFocused) state.value = true

            14, 18, 19 -> state.value = p1 as String

            // Strings longer than 16 are dropped whole and the old value stays, while kinds 1 and
            // 2 cut them to 16 instead.
            15 -> if ((p1 as String).length <= 16) state.value = p1

            else -> state.value = (p1 as LayoutCoordinates).findRootCoordinates().localBoundingBoxOf(p1, true)
        }
        return Unit
    }
}
