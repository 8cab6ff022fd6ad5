/*
 * Alpha is recalculated from isVideoVisible each time a layer block runs, switching between opaque
 * and transparent with no fade. The effect modes return PlayerDisposableResult with 0 for mode 2
 * and 1 for every mode from 3 up.
 */
package app.movie.detail

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.player.ExoPlayerHolder
import app.player.ReleaseCallback as PlayerDisposableResult

// Modes 0 and 1 are graphics layer blocks, modes 2 and 3 are disposable effect blocks.
class PlayerAlphaEffect(
    val player: ExoPlayerHolder,
    val mode: Int,
) : (Any) -> Any {
    override fun invoke(arg: Any): Any {
        return when (mode) {
            0 -> {
                val layer = arg as GraphicsLayerScope
                layer.alpha = if (player.isVideoVisible()) 1.0f else 0.0f
                Unit
            }
            1 -> {
                val layer = arg as GraphicsLayerScope
                layer.alpha = if (player.isVideoVisible()) 1.0f else 0.0f
                Unit
            }
            2 -> {
                // The cast checks only that the argument is a DisposableEffectScope; its value is
                // not used.
                arg as DisposableEffectScope
                PlayerDisposableResult(player, 0)
            }
            else -> {
                arg as DisposableEffectScope
                PlayerDisposableResult(player, 1)
            }
        }
    }
}
