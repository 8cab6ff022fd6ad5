/*
 * Owns one PlayerView inflated from a layout, with the built-in controller disabled and the
 * shutter view hidden. Callers move that single view between containers with attachTo. They
 * connect or disconnect an ExoPlayerHolder with bindPlayer, which also sets the scaling mode from
 * the fullscreen flag.
 */
package app.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.rallerex.movie.R

class PlayerViewHolder(context: Context) {
    /**
     * Inflated without a root, so the view has no parent until attachTo adds it.
     */
    val playerView: PlayerView =
        LayoutInflater.from(context).inflate(R.layout.player_view_surface_view, null, false)
            .let { view ->
                (view as PlayerView).apply {
                    useController = false
                    setShutterBackgroundColor(-0xe9e9e8)
                    findViewById<View?>(androidx.media3.ui.R.id.exo_shutter)?.visibility = View.GONE
                }
            }

    /**
     * true maps to fitting the whole frame and false to zoom-and-crop, the same mapping bindPlayer
     * uses for its fullscreen flag.
     */
    fun setFillMode(fill: Boolean) {
        playerView.resizeMode =
            if (fill) AspectRatioFrameLayout.RESIZE_MODE_FIT else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }

    fun attachTo(host: ViewGroup) {
        val parent = playerView.parent as? ViewGroup
        // A view can sit in only one parent, so it is removed from the old one before being added.
        // The early return skips that removal when the host is already the parent.
        if (parent == host) return
        parent?.removeView(playerView)
        host.addView(
            playerView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun bindPlayer(holder: ExoPlayerHolder?, fullscreen: Boolean) {
        playerView.resizeMode =
            if (fullscreen) AspectRatioFrameLayout.RESIZE_MODE_FIT else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        if (holder == null) {
            playerView.player = null
        } else {
            holder.attachView(playerView, fullscreen)
        }
    }
}
