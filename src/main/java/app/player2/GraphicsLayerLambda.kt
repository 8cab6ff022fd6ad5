package app.player2

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerLambda(
    val alpha: State<Float>,
    val kind: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(p1: GraphicsLayerScope) {
        // Kind 0 sets both alpha and scaleX; any other kind sets only alpha.
        if (kind == 0) { p1.alpha = alpha.value; p1.scaleX = alpha.value }
        else p1.alpha = alpha.value
    }
}
