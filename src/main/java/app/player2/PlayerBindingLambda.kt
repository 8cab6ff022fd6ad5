/*
 * Acts as a two-argument callback whose behaviour depends on kind. Kinds 0 and 1 write both
 * arguments into the two held states. Any other kind treats the first argument as a VideoItem and
 * routes its id to one of two held (Int) -> Any? callbacks.
 */
package app.player2

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import app.player.ExoPlayerHolder
import app.player.PlayerViewHolder
import app.ui3.ValueDecoder
import com.rallerex.movie.data.model.VideoItem

class PlayerBindingLambda(
    val cached: Any?,
    val kind: Int,
    val seekState: Any?,
) : (Any?, Any?) -> Unit {
    @kotlin.Suppress("UNCHECKED_CAST")
    override fun invoke(phRef: Any?, overlay: Any?) {
        when (kind) {
            0 -> { cached as MutableState<ExoPlayerHolder?>; seekState as MutableState<VideoItem?>; cached.value = phRef as ExoPlayerHolder; seekState.value = overlay as VideoItem }
            1 -> { cached as MutableState<PlayerViewHolder?>; seekState as MutableState<FrameLayout?>; cached.value = phRef as PlayerViewHolder; seekState.value = overlay as FrameLayout }
            else -> { val item = phRef as VideoItem
                val multiEpisode = item.isMultiEpisode
                item.episodeCount
                // cached is called when ValueDecoder.isSeries returns true for mu and
                // isMultiEpisode; otherwise seekState is called.
                if (ValueDecoder.isSeries(item.mu, multiEpisode)) (cached as (Int) -> Any?)(item.id) else (seekState as (Int) -> Any?)(item.id) }
        }
    }
}
