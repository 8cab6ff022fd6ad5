package home

import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeShellTest {
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun startupCoverCountsDownThenSkipOpensHome() {
        // The stand-in's startup info has skip 3.
        compose.waitFor("跳过 3")
        compose.waitFor("跳过 2")
        assertFalse(compose.has("我的"))
        compose.tap("跳过 2")
        compose.waitFor("我的")
    }

    @Test
    fun startupCoverTapOpensItsLink() {
        compose.waitFor("跳过 3")
        compose.onNodeWithContentDescription("夏日片单上新").performClick()
        val intent = compose.nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/startup", intent.dataString)
    }

    @Test
    fun tabsSwitchContent() {
        compose.home()
        compose.tab("福利")
        compose.waitFor("今日任务")
        assertFalse(compose.has("本地缓存"))
        compose.tab("发现")
        compose.waitFor("搜短剧、影视、短视频")
        assertFalse(compose.has("今日任务"))
        compose.tab("我的")
        compose.waitFor("本地缓存")
        assertFalse(compose.has("搜短剧、影视、短视频"))
    }

    @Test
    fun cacheOverlayOpensAndBackClosesIt() {
        compose.home()
        compose.tab("我的")
        compose.tap("本地缓存")
        compose.waitFor("缓存")
        compose.waitFor("暂无缓存")
        // System back (Espresso.pressBack() does not reach the dispatcher under Robolectric here).
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(10_000) { !compose.has("缓存") }
        assertTrue(compose.has("本地缓存"))

        // With no layer open, the first back only warns; the second within 2 s leaves without another toast.
        // (Robolectric's uptime starts near 0, so it is moved past the 2 s a device has long been up.)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        assertEquals("再滑一次退出", ShadowToast.getTextOfLatestToast())
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(compose.activity.isFinishing)
    }

    @Test
    fun noticeShowsOnceAndNotAfterRestart() {
        compose.waitFor("我的")
        compose.waitFor("知道了")
        assertTrue(compose.has("公告"))
        compose.tap("知道了")
        compose.waitUntil(10_000) { !compose.has("知道了") }

        // A fresh start with the same settings (and the same system info carrying the notice).
        compose.relaunch().use {
            assertFalse(compose.comesUp("知道了"))
        }
    }
}
