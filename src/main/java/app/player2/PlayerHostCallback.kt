/*
 * Joins two callbacks into the three-argument fullscreen handler: the surface is attached to its
 * host first, then the player is bound to this entry's video item.
 */
package app.player2

import app.player.ExoPlayerHolder
import app.player.PlayerViewHolder
import android.widget.FrameLayout
import com.rallerex.movie.data.model.VideoItem

internal class PlayerHostCallback(
    private val onSurface: (PlayerViewHolder, FrameLayout) -> Unit,
    private val onBind: (ExoPlayerHolder, VideoItem) -> Unit,
    private val entry: Video,
) : (ExoPlayerHolder, PlayerViewHolder, FrameLayout) -> Unit {
    override fun invoke(player: ExoPlayerHolder, surface: PlayerViewHolder, host: FrameLayout) {
        onSurface(surface, host)
        onBind(player, entry.item)
    }
}
