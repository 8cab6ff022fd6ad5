package app.cache.ui2

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.media3.ui.PlayerView
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import com.rallerex.movie.YouziApp
import home.home
import home.tap
import home.waitFor
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A like on the 推荐 tab. A class of its own: in one class, a test after one that ends with a
 * feed video playing never gets idle.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class RecommendLikeTest {
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun views(root: View = compose.activity.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The media URL of the player set to play. */
    private fun playing() = views().filterIsInstance<PlayerView>().firstOrNull { it.player?.playWhenReady == true }
        ?.player?.currentMediaItem?.localConfiguration?.uri?.toString()

    @Test
    fun likeShowsTheCountAndReportsNoWatchWhileTheVideoStays() {
        val apis = YouziApp.instance.container.apis
        fun detail() = runBlocking { apis.shortDetail(201) }
        compose.home()
        compose.waitFor("猫咪第一次见到黄瓜")
        compose.waitUntil(20_000) { playing() != null }
        val watch = detail().watch
        compose.tap("880")
        compose.waitFor("881")
        compose.waitUntil(10_000) { detail().like == 881 }
        // A watch report would follow at once; none comes while the video stays.
        runCatching { compose.waitUntil(3_000) { detail().watch != watch } }
        assertEquals(watch, detail().watch)
        assertEquals(stub.server.baseUrl + "/media/201.mp4", playing())
    }
}
