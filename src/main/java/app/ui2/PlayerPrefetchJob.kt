/*
 * Suspends until flightState holds a non-null rect and returns it, returning at once if a rect is
 * already set. CoverFlightAnimator caps this wait at 700 ms.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

/** 等待飞场目标矩形就绪，返回首个非空矩形。 */
class PlayerPrefetchJob(private val flightState: MutableState<androidx.compose.ui.geometry.Rect?>) {
    suspend fun run(): androidx.compose.ui.geometry.Rect? {
        return snapshotFlow { flightState.value }.first { it != null }
    }
}
