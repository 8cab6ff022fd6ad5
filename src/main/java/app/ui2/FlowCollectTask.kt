/*
 * Passes each distinct animatable value seen by snapshotFlow to collector. The collection never
 * ends on its own, so run suspends until its coroutine is cancelled.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.snapshotFlow

class FlowCollectTask(private val flowState: Animatable<Float, AnimationVector1D>, private val collector: Function1<Any?, Unit>) {
    suspend fun run() {
        snapshotFlow { flowState.value }.collect { collector.invoke(it) }
    }
}
