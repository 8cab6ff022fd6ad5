/*
 * Listens for taps in the given PointerInputScope and passes each tap's Offset to a new
 * StateSetter built from resultState and 4. It suspends until cancelled.
 */
package app.cache.ui

import androidx.compose.runtime.MutableState
import app.ui.StateSetter
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 在指针输入作用域内运行的协程：以 StateSetter(resultState, 4) 为回调调用 h1_2.d。
 */
class SurfaceSetupCoroutine(
    private val resultState: MutableState<Any?>
) {
    suspend fun run(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = { StateSetter(resultState, 4)(it) })
    }
}
