/*
 * Wraps an ExoPlayer taken from the shared PlayerPool, or newly created when the pool is empty.
 * The player is set up for the given url, muted and paused. Compose states hold whether it is
 * playing, whether it is landscape and its aspect ratio, and the size states come from
 * updateVideoSize. attachView and detachView bind one PlayerView at a time. release resets the
 * player and hands it back to the pool, which holds up to three players, or releases it when the
 * pool is full.
 */
package app.player

import android.content.Context
import android.graphics.Color
import android.support.v4.media.session.MediaSessionUtils
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R

class ExoPlayerHolder(
    context: Context,
    val url: String,
    repeat: Boolean,
    exactSeek: Boolean,
) {
    val player: ExoPlayer

    val playingState = mutableStateOf(false)

    private val landscapeState = mutableStateOf(false)
    /**
     * Width divided by height after rotation, and 0 until a positive video size is reported.
     */
    private val aspectRatio = mutableStateOf(0f)

    private val listener = PlayerEventListener(this)

    /**
     * The view currently bound to player, or null; detachView uses it to unbind.
     */
    internal var playerView: PlayerView? = null
    private var released = false

    init {
        val local = MediaSessionUtils.isLocalUrl(url)
        val appContext = context.applicationContext
        val pool = PlayerPool.pool
        val poolAppContext = appContext.applicationContext

        // Takes the first pooled player while holding poolLock, so two holders cannot remove the
        // same player, and creates a new one only when the pool is empty.
        player = synchronized(PlayerPool.poolLock) {
            if (pool.isEmpty()) null else pool.removeFirst()
        } ?: PlayerPool.createPlayer(poolAppContext)

        // Local URLs use CLOSEST_SYNC whatever exactSeek says; EXACT applies only to remote URLs
        // with exactSeek set.
        if (local) {
            player.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        } else if (exactSeek) {
            player.setSeekParameters(SeekParameters.EXACT)
        } else {
            player.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        }

        player.setForegroundMode(true)
        player.setMediaItem(MediaItem.fromUri(url))
        player.repeatMode = if (repeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        // Starts paused and muted; sound and playback are turned on only through
        // updateAudioAndPlayback.
        player.playWhenReady = false
        player.volume = 0f
        player.prepare()

        player.addListener(listener)
        // Seeds the size states from whatever size the player reports already, which may be zero
        // for a fresh one.
        updateVideoSize(player.videoSize)
    }

    fun updateAudioAndPlayback(active: Boolean, muted: Boolean, focused: Boolean) {
        // Plays with sound only when all three flags are true; any false flag mutes and pauses.
        val shouldPlay = active && !muted && focused
        if (shouldPlay) {
            player.volume = 1f
            player.play()
        } else {
            player.volume = 0f
            player.pause()
        }
    }

    fun updateVideoSize(size: VideoSize) {
        // Swaps the sides for a 90 or 270 degree rotation, so a 1920x1080 frame at 90 degrees
        // becomes 1080x1920, giving landscape false and an aspect ratio of 0.5625.
        val dims = if (size.width > 0 && size.height > 0) {
            val rot = size.unappliedRotationDegrees == 90 || size.unappliedRotationDegrees == 270
            val w = if (rot) size.height else size.width
            val h = if (rot) size.width else size.height
            w to h
        } else {
            null
        }
        // A zero or negative size keeps the previous states and avoids dividing by zero.
        dims ?: return
        val (w, h) = dims
        landscapeState.value = w > h
        aspectRatio.value = w.toFloat() / h.toFloat()
    }

    fun attachView(view: PlayerView, fit: Boolean) {
        val mode = if (fit) AspectRatioFrameLayout.RESIZE_MODE_FIT else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // Calling again with the view already bound only updates the resize mode and skips the
        // rebinding below.
        if (playerView === view && view.player === player) {
            view.resizeMode = mode
            return
        }
        // Unbinds any earlier view first, so the holder drives at most one PlayerView.
        detachView()
        playerView = view
        view.useController = false
        view.setEnableComposeSurfaceSyncWorkaround(true)
        view.setShutterBackgroundColor(Color.TRANSPARENT)
        view.findViewById<View>(R.id.exo_shutter)?.visibility = View.GONE
        view.resizeMode = mode
        view.player = player
        view.findViewById<View>(R.id.exo_shutter)?.visibility = View.GONE
    }

    fun detachView() {
        val view = playerView
        // Clears the view's player only if it still points at this player, so a view already
        // rebound elsewhere is left alone.
        if (view != null && view.player === player) {
            view.player = null
        }
        playerView = null
    }

    fun isPlaying(): Boolean = playingState.value
    fun getAspectRatio(): Float = aspectRatio.value
    fun isLandscape(): Boolean = landscapeState.value
    // The same states under the names that the detail players read.
    val hasFirstFrame: Boolean get() = isPlaying()
    val isFirstFrameRendered: Boolean get() = isPlaying()
    val isWideVideo: Boolean get() = isLandscape()
    val videoAspectRatio: Float get() = getAspectRatio()
    fun isVideoVisible(): Boolean = isPlaying()

    fun release() {
        // Makes release run once; a second call would otherwise add the same player to the pool
        // twice.
        if (released) return
        released = true

        detachView()
        player.removeListener(listener)

        val pool = PlayerPool.pool
        // Resets the player to empty, paused and muted before pooling; failures here are swallowed
        // so the pool step still runs.
        runCatching {
            player.playWhenReady = false
            player.stop()
            player.clearMediaItems()
            player.clearVideoSurface()
            player.volume = 0f
            player.setForegroundMode(true)
        }

        synchronized(PlayerPool.poolLock) {
            // The pool holds at most three players; any more are released.
            if (pool.size < 3) {
                pool.addLast(player)
            } else {
                runCatching { player.release() }
            }
        }
    }
}
