/*
 * Binds the held player to the view holder with the current orientation and attaches the holder to
 * the given layout. It then returns a ResetCallback over the same player and holder as the dispose
 * result.
 */
package app.cache.ui

import android.widget.FrameLayout
import app.player.ExoPlayerHolder
import app.player.PlayerViewHolder
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class PlayerViewDisposeEffect(
    val owner: PlayerViewHolder,
    val player: ExoPlayerHolder,
    val layout: FrameLayout,
    val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult{

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        val isLandscape = player.isLandscape()
        owner.bindPlayer(player, isLandscape)
        owner.attachTo(layout)
        // Any kind past 2 uses the last callback variant
        val variant = when (kind) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 3
        }
        return ResetCallback(player, owner, variant)
    }
}
