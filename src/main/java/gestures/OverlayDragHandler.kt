package gestures

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.ui2.OverlayLayer

/**
 * Called when a swipe on the layer at [index] ends far enough to close it: the layer and the
 * ones above it leave the stack. Each sheet springs its own swipe back to 0, so [dragOffset] is
 * left as it is.
 */
class OverlayDragHandler(
    private val index: Int,
    private val layers: SnapshotStateList<OverlayLayer>,
    private val dragOffset: Animatable<Float, AnimationVector1D>,
) : (Float) -> Unit {
    override fun invoke(offset: Float) {
        if (offset <= 0f || index !in layers.indices) return
        while (layers.size > index) layers.removeAt(layers.lastIndex)
    }
}
