package detail

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.metadata.MetadataRenderer
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import app.player.PlayerPool
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * media3-exoplayer-hls is not obtainable here, so the stand-in's m3u8 URLs would fail in
 * DefaultMediaSourceFactory. The tests put players into the app's own pool (which ExoPlayerHolder
 * takes from first) whose source factory records the URL it was given and plays 10 minutes of
 * silence in its place, so the player state (playing, position, seeks) is real. The players have no
 * audio renderer: Robolectric's audio track takes the silence as fast as the playback thread writes
 * it, so the position ran to the end on a loaded machine. Without one it follows the looper's clock.
 */
class TestPlayers(context: Context) {
    class Recording : MediaSource.Factory {
        val urls = ArrayList<String>()
        override fun setDrmSessionManagerProvider(provider: DrmSessionManagerProvider) = this
        override fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy) = this
        override fun getSupportedTypes() = intArrayOf(0, 1, 2, 3, 4)
        override fun createMediaSource(mediaItem: MediaItem): MediaSource {
            urls += mediaItem.localConfiguration!!.uri.toString()
            return SilenceMediaSource.Factory().setDurationUs(600_000_000L).createMediaSource()
        }
    }

    val players: List<Pair<ExoPlayer, Recording>> = List(3) {
        val rec = Recording()
        ExoPlayer.Builder(context, RenderersFactory { handler, _, _, _, meta -> arrayOf(MetadataRenderer(meta, handler.looper)) }).setMediaSourceFactory(rec).build() to rec
    }

    init {
        synchronized(PlayerPool.poolLock) {
            PlayerPool.pool.clear()
            players.forEach { PlayerPool.pool.addLast(it.first) }
        }
    }

    /** Releases the players (they keep posting to the shared main looper until released) and empties the pool. */
    fun release() {
        synchronized(PlayerPool.poolLock) { PlayerPool.pool.clear() }
        players.forEach { it.first.release() }
    }

    /** The player whose last media item was [url], if any. */
    fun playing(url: String): ExoPlayer? = players.lastOrNull { it.second.urls.lastOrNull() == url }?.first
}

/** Runs the UI, the main looper (player callbacks) and the network until [cond], for up to [ms] real ms. */
fun AndroidComposeTestRule<*, *>.runUntil(ms: Long, what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        mainClock.advanceTimeBy(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
