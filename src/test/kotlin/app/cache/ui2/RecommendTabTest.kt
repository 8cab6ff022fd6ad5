package app.cache.ui2

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.ui.PlayerView
import app.player.PlayerPool
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import home.has
import home.home
import home.nextStarted
import home.tap
import home.waitFor
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The 推荐 tab from the program's start: the server's shorts and an ad page. */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class RecommendTabTest {
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private lateinit var pooled: List<ExoPlayer>

    /** Plays silence for any URL (the stand-in's MP4 does not decode here) and keeps the URL it was given. */
    private class Silence : MediaSource.Factory {
        var url: String? = null
        override fun setDrmSessionManagerProvider(provider: DrmSessionManagerProvider) = this
        override fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy) = this
        override fun getSupportedTypes() = intArrayOf(0, 1, 2, 3, 4)
        override fun createMediaSource(mediaItem: MediaItem): MediaSource {
            url = mediaItem.localConfiguration!!.uri.toString()
            return SilenceMediaSource.Factory().setDurationUs(60_000_000L).createMediaSource()
        }
    }

    private val sources = HashMap<ExoPlayer, Silence>()

    /**
     * The app's pool (which the feed's players come from first) gets these players. Outside the
     * compose rule, so they are released after the activity has given them back.
     */
    private val pool = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            pooled = List(3) {
                val source = Silence()
                ExoPlayer.Builder(context)
                    .setMediaSourceFactory(source)
                    .build().also { sources[it] = source }
            }
            synchronized(PlayerPool.poolLock) {
                PlayerPool.pool.clear()
                pooled.forEach { PlayerPool.pool.addLast(it) }
            }
        }

        override fun after() {
            synchronized(PlayerPool.poolLock) { PlayerPool.pool.clear() }
            pooled.forEach { it.release() }
        }
    }

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(pool).around(compose)

    private fun views(root: View = compose.activity.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun playerViews() = views().filterIsInstance<PlayerView>()

    /** The media URL the view's player was given (players outside the test pool give their item's). */
    private fun uri(view: PlayerView) = sources[view.player]?.url ?: view.player?.currentMediaItem?.localConfiguration?.uri?.toString()

    /** The player view bound to the player that is set to play. */
    private fun playing(): PlayerView? = playerViews().firstOrNull { it.player?.playWhenReady == true }

    /** The feed's vertical pager (a popup over home may hold a horizontal one). */
    private val feedPager = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    @Test
    fun feedShowsTheServersShortsAndPlaysTheFirst() {
        compose.home()
        compose.waitFor("猫咪第一次见到黄瓜")
        compose.waitUntil(20_000) { playing() != null }
        assertEquals(stub.server.baseUrl + "/media/201.mp4", uri(playing()!!))
        // Players exist for the current and the next page only, all with stand-in media URLs.
        val uris = playerViews().mapNotNull { uri(it) }
        assertTrue("stand-in media urls: $uris", uris.isNotEmpty() && uris.all { it.startsWith(stub.server.baseUrl + "/media/") })
        // A tap on the video pauses it, and another plays it again.
        compose.onNode(feedPager).performTouchInput { click() }
        compose.waitUntil(10_000) { playing() == null }
        compose.onNode(feedPager).performTouchInput { click() }
        compose.waitUntil(10_000) { playing() != null }

        // Paging moves playback to the next video.
        compose.onNode(feedPager).performScrollToIndex(1)
        compose.waitUntil(20_000) { playing()?.let(::uri) == stub.server.baseUrl + "/media/202.mp4" }
    }

    @Test
    fun adPageAfterTheTenthVideoReportsItsClickAndOpensTheLink() {
        compose.home()
        compose.waitFor("猫咪第一次见到黄瓜")
        compose.onNode(feedPager).performScrollToIndex(10)
        // The stand-in's first feed ad.
        compose.waitFor("天气小助手")
        assertTrue(compose.has("广告"))
        assertEquals(0, stub.server.adClicks(303))
        compose.tap("下载")
        compose.waitUntil(10_000) { stub.server.adClicks(303) == 1 }
        val opened = compose.nextStarted()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/app/weather", opened.dataString)
    }
}
