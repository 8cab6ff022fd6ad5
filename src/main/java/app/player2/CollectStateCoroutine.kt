/*
 * Suspends on tap detection inside a pointer input block and hands each tap's offset to a
 * StateSetter built over value.
 */
package app.player2

import androidx.compose.runtime.MutableState
import app.ui.StateSetter
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.collectState(value: MutableState<Boolean>) {
    val handler = StateSetter(value, 16)
    detectTapGestures(onTap = { handler(it) })
}
