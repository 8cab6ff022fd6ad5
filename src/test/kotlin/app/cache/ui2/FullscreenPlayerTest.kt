package app.cache.ui2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import app.player.PlayerPool
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import home.has
import home.home
import home.waitFor
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed's fullscreen player (CacheUi.drawPlayerScreen) over the whole window, entered from the 推荐 tab. */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class FullscreenPlayerTest {
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /** A pooled player that plays silence, keeps its listeners (so the test can report a video size) and its last seek. */
    private class Pooled(val real: ExoPlayer) : ExoPlayer by real {
        val listeners = ArrayList<Player.Listener>()
        var seekedTo = -1L
        override fun addListener(listener: Player.Listener) {
            listeners += listener
            real.addListener(listener)
        }
        override fun seekTo(positionMs: Long) {
            seekedTo = positionMs
            real.seekTo(positionMs)
        }
    }

    private val pooled = ArrayList<Pooled>()

    private val pool = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            repeat(3) {
                val player = ExoPlayer.Builder(context)
                    .setMediaSourceFactory(object : androidx.media3.exoplayer.source.MediaSource.Factory {
                        override fun setDrmSessionManagerProvider(provider: androidx.media3.exoplayer.drm.DrmSessionManagerProvider) = this
                        override fun setLoadErrorHandlingPolicy(policy: androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy) = this
                        override fun getSupportedTypes() = intArrayOf(0, 1, 2, 3, 4)
                        override fun createMediaSource(mediaItem: androidx.media3.common.MediaItem) =
                            SilenceMediaSource.Factory().setDurationUs(60_000_000L).createMediaSource()
                    }).build()
                pooled += Pooled(player)
            }
            synchronized(PlayerPool.poolLock) {
                PlayerPool.pool.clear()
                pooled.forEach { PlayerPool.pool.addLast(it) }
            }
        }
    }

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(pool).around(compose)

    @After
    fun releasePlayers() {
        synchronized(PlayerPool.poolLock) { PlayerPool.pool.clear() }
        pooled.forEach { it.real.release() }
    }

    private fun views(root: View = compose.activity.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The player set to play (the feed's current page). */
    private fun playing(): Pooled? =
        views().filterIsInstance<PlayerView>().mapNotNull { it.player as? Pooled }.firstOrNull { it.playWhenReady }

    private fun shown(description: String) =
        compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty()

    /** The window that shows the fullscreen player (a popup over home has its own root). */
    private fun screen() = compose.onAllNodes(isRoot() and hasAnyDescendant(hasContentDescription("返回"))).onFirst()

    private fun screenOn() = compose.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun fullscreenShowsControlsTogglesPlaybackAndGoesBack() {
        compose.home()
        compose.waitFor("猫咪第一次见到黄瓜")
        compose.waitUntil(20_000) { playing() != null }
        val player = playing()!!
        // The video turns out landscape, so the feed shows its fullscreen button.
        compose.runOnUiThread { player.listeners.toList().forEach { it.onVideoSizeChanged(VideoSize(1280, 720)) } }
        compose.waitUntil(10_000) { shown("全屏观看") }
        assertFalse(shown("返回"))
        assertFalse(screenOn())

        compose.onAllNodesWithContentDescription("全屏观看").onFirst().performClick()
        // The controls: the back button and the title in the top bar.
        compose.waitUntil(10_000) { shown("返回") }
        assertTrue(compose.has("猫咪第一次见到黄瓜"))
        // The fullscreen is a window-high layer of its own over home and its tab bar, and keeps the screen on.
        val tab = hasText("发现") and hasClickAction()
        assertTrue(compose.onAllNodes(isRoot() and hasAnyDescendant(hasContentDescription("返回")) and hasAnyDescendant(tab)).fetchSemanticsNodes().isEmpty())
        val full = screen().fetchSemanticsNode().boundsInWindow
        val tabBounds = compose.onAllNodes(tab).onFirst().fetchSemanticsNode().boundsInWindow
        assertTrue("$full over $tabBounds", full.top <= tabBounds.top && full.bottom >= tabBounds.bottom)
        assertTrue(screenOn())

        // A double tap on the picture pauses; the centre button then plays again.
        screen().performTouchInput { doubleClick() }
        compose.waitUntil(10_000) { !player.playWhenReady }
        val centre = hasContentDescription("播放") and hasAnyAncestor(isRoot() and hasAnyDescendant(hasContentDescription("返回")))
        compose.waitUntil(10_000) { compose.onAllNodes(centre).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(centre).onFirst().performClick()
        compose.waitUntil(10_000) { player.playWhenReady }

        // A drag along the controls' bottom bar over 0.9 of the width moves the seek 54 s of the 60 s,
        // less the touch slop, forward from where it plays (clamped at the end).
        screen().performTouchInput { swipe(Offset(width * 0.05f, height - 30f), Offset(width * 0.95f, height - 30f), 400) }
        compose.waitUntil(10_000) { player.seekedTo >= 48_000L }

        // Back gives the window back: the layer goes, the screen may sleep, the feed plays on.
        compose.onAllNodesWithContentDescription("返回").onFirst().performClick()
        compose.waitUntil(10_000) { !shown("返回") }
        assertTrue(shown("全屏观看"))
        assertTrue(compose.has("猫咪第一次见到黄瓜"))
        assertFalse(screenOn())
        assertTrue(compose.onAllNodes(tab).fetchSemanticsNodes().isNotEmpty())
        compose.waitUntil(10_000) { playing() === player }
    }
}
