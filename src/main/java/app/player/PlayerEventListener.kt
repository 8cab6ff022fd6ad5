/*
 * Reacts to ExoPlayer events for an ExoPlayerHolder. The first rendered frame sets the holder's
 * playing flag, and each video size change is stored and used to pick the view's scaling.
 */
package app.player

import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.AspectRatioFrameLayout

class PlayerEventListener(private val owner: ExoPlayerHolder) : Player.Listener {
    override fun onRenderedFirstFrame() {
        owner.playingState.value = true
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        owner.updateVideoSize(videoSize)
        owner.playerView?.let {
            // Landscape fits the whole frame inside the view; otherwise the view zooms to fill it
            // and crops the edges.
            it.resizeMode = if (owner.isLandscape()) {
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            } else {
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        }
    }
}
