/*
 * Drives the app from launch through the movie grid and detail page into the video page. It checks
 * that the page plays the movie's playlist address and that the landscape gestures change
 * position, brightness and volume. StubRule sits outside the compose rule, so the server runs and
 * the app's settings point at it before MainActivity starts. TestPlayers is built in @Before from
 * the application context and released in @After. playing() searches its players list for the
 * entry whose latest URL matches and whose player is set to play.
 */
package app.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import detail.TestPlayers
import detail.runUntil
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class VideoPageTest {
    /**
     * Outer rule of the chain: its before() has to run ahead of the activity launch done by the
     * compose rule.
     */
    private val stub = StubRule()
    /**
     * A StandardTestDispatcher queues effect coroutines instead of running them at once, so they
     * advance as the compose rule idles the main thread.
     */
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * Set in seedPlayers before each test; it is lateinit, so reading it before then throws.
     */
    private lateinit var players: TestPlayers

    @Before
    fun seedPlayers() {
        players = TestPlayers(compose.activity.applicationContext)
    }

    @After
    fun releasePlayers() = players.release()

    /**
     * True when at least one node has exactly this text; it asserts nothing, so it can be polled
     * inside until.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits up to ms, 30 s by default, for cond; what is passed along as the label of the wait.
     */
    private fun until(ms: Long = 30_000, what: String = "", cond: () -> Boolean) = compose.runUntil(ms, what, cond)

    /**
     * Clicks the first node with this exact text, so when a label repeats, the earliest one in
     * node order is used; it throws if none is shown.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text)[0].performClick()

    /**
     * Returns the first tracked player whose latest URL equals url and whose playWhenReady is set,
     * or null; a player that loaded the address but is paused does not count.
     */
    private fun playing(url: String) =
        players.players.firstOrNull { it.second.urls.lastOrNull() == url && it.first.playWhenReady }?.first

    /**
     * The back press is dispatched on the UI thread, where the activity's dispatcher expects it.
     */
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun videoPageFromMovieDetailPlaysItsUrlAndTheLandscapeOverlayGesturesWork() {
        // Each step waits for a label before clicking it, because every screen fills from the
        // server asynchronously.
        until(what = "home") { shown("我的") }
        click("发现")
        until(what = "discover") { shown("电影") }
        click("电影")
        until(what = "movie grid") { shown("星海追光") }
        click("星海追光")
        // The single movie's episode row opens its address on the video page.
        until(what = "detail") { shown("科幻 · 已完结 · 全1集") }
        click("科幻 · 已完结 · 全1集")
        until(what = "video page") { shown("横屏观看") }
        // The playlist of movie 101 on the stub server; the page must load exactly this address.
        val url = "${stub.server.baseUrl}/media/101/index.m3u8"
        // The detail's inline player lets its own go when the page covers it.
        until(what = "player given $url") { playing(url) != null }
        // Not null here, because the wait above only returns once playing(url) has found a player.
        val player = playing(url)!!
        // A positive duration shows the media is loaded before any gesture seeks in it.
        until(what = "duration") { player.duration > 0 }

        click("横屏观看")
        // The landscape button going away shows that the overlay has replaced the portrait
        // controls.
        until(what = "landscape overlay") { !shown("横屏观看") }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, compose.activity.requestedOrientation)
        // The app's own window: the startup notice and ad popup stay open in windows of their own.
        val root = compose.onNode(isRoot() and hasAnyDescendant(hasText("发现")))

        // Double tap on the right half, above the centre buttons: forward 10 s.
        val before = player.currentPosition
        // The offset is 75 % of the width and 30 % of the height; on a 1000x600 root that is (750,
        // 180), which is in the right half and above the vertical centre.
        root.performTouchInput { doubleClick(Offset(width * 0.75f, height * 0.3f)) }
        // The check uses >= rather than equality, so playback time that passes during the wait
        // still counts.
        until(what = "forward seek") { player.currentPosition >= before + 10_000L }

        // Horizontal drag: seeks to the dragged position.
        val beforeDrag = player.currentPosition
        // The swipe runs from 20 % to 80 % of the width over 400 ms, 60 % of the screen; the check
        // only asks for a gain of more than 10 s, not an exact target.
        root.performTouchInput { swipe(Offset(width * 0.2f, height * 0.5f), Offset(width * 0.8f, height * 0.5f), 400) }
        until(what = "drag seek") { player.currentPosition > beforeDrag + 10_000L }

        // Left half, drag up: window brightness rises from the system's 0.5.
        root.performTouchInput { swipe(Offset(width * 0.25f, height * 0.6f), Offset(width * 0.25f, height * 0.2f), 400) }
        until(what = "brightness") { compose.activity.window.attributes.screenBrightness > 0.5f }

        // Right half, drag up: media volume rises.
        val audio = compose.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Read before the swipe; the wait needs a strict rise over this value.
        val volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        root.performTouchInput { swipe(Offset(width * 0.75f, height * 0.6f), Offset(width * 0.75f, height * 0.2f), 400) }
        until(what = "volume") { audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume }

        back()
        // Closing the page must stop playback and return to the detail's episode row.
        until(what = "page closed") { !player.playWhenReady && shown("科幻 · 已完结 · 全1集") }
        // The page restores the orientation it forced, so nothing is requested any more.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, compose.activity.requestedOrientation)
        assertTrue(shown("星海追光"))
    }
}
