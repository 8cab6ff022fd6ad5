package app.player2

import androidx.compose.runtime.State
import i0.M_2

class GraphicsLayerLambda(
    val alpha: State<Float>,
    val kind: Int,
) : (M_2) -> Unit {
    override fun invoke(p1: M_2) {
        // Kind 0 passes alpha to both a and i; any other kind passes it only to a.
        if (kind == 0) { p1.a(alpha.value); p1.i(alpha.value) }
        else p1.a(alpha.value)
    }
}
