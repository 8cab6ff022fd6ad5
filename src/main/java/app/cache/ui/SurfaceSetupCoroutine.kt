package app.cache.ui

import androidx.compose.runtime.MutableState as Y_2
import app.ui.StateSetter
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope as D_2

/**
 * 在指针输入作用域内运行的协程：以 StateSetter(resultState, 4) 为回调调用 h1_2.d。
 */
class SurfaceSetupCoroutine(
    private val resultState: Y_2<Any?>
) {
    suspend fun run(scope: D_2) {
        // resultState is reached only through the StateSetter passed here.
        scope.detectTapGestures(onTap = { StateSetter(resultState, 4)(it) })
    }
}
