/*
 * Attaches a LifecycleStateObserver built over observerState to the owner's lifecycle when the
 * effect starts, and detaches that same observer when the effect is disposed. kind only picks the
 * observer variant.
 */
package app.cache.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverEffect(
    val lifecycleOwner: LifecycleOwner,
    val observerState: MutableState<Boolean>,
    val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        // Any kind past 1 uses the last observer variant
        val variant = when (kind) {
            0 -> 0
            1 -> 1
            else -> 2
        }
        val observer = LifecycleStateObserver(observerState, variant)

        lifecycleOwner.lifecycle.addObserver(observer)

        val lifecycle =when (kind) {
            0 -> 3
            1 -> 7
                else -> 11
        }
        return p1.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
