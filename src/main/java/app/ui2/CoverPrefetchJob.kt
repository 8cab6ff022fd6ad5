/*
 * Suspends until coverState holds a non-null bitmap, observed through snapshotFlow, and returns
 * it. CoverFlightAnimator caps this wait at 120 ms.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

/** 等待封面位图就绪，返回首个非空位图。 */
class CoverPrefetchJob(private val coverState: MutableState<Bitmap?>) {
    suspend fun run(): Bitmap? {
        return snapshotFlow { coverState.value }.first { it != null }
    }
}
