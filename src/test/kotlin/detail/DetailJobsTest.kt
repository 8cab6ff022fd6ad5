/*
 * Drives MainActivity under Robolectric against the stub server from StubRule through the detail
 * and drama pages: loading with error and retry, inline playback, favourite and like, sharing,
 * loading more dramas in the pager, and saving and resuming watch progress. The rule chain starts
 * the server before the activity launches. Each test puts fresh TestPlayers into the app's player
 * pool before any screen takes a player. The @After closes a playing screen before releasing them.
 * Every wait goes through `until`, which advances the compose clock and the main looper and sleeps
 * in real time, so effects, player callbacks and network replies can all progress.
 */
package detail

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.swipe
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import com.rallerex.movie.YouziApp
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class DetailJobsTest {
    private val stub = StubRule()
    // Effects resume on the UI thread as on a device (the default test dispatcher would resume
    // them on the IO thread that answered, where toasts and the player refuse to run).
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /**
     * Outer rule first: the server is up before the activity starts and still up while it is torn
     * down.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    private lateinit var players: TestPlayers
    /**
     * Read through the current activity on each use, so it always reaches the live application's
     * container.
     */
    private val auth get() = (compose.activity.application as YouziApp).container
    private val base get() = stub.server.baseUrl

    @Before
    fun seedPlayers() {
        players = TestPlayers(compose.activity.applicationContext)
    }

    /** Closes a playing screen and releases the test's players, so later tests find the main looper idle. */
    @After
    fun releasePlayers() {
        // Only a page that still plays needs closing; releasing a player that a page still drives
        // would leave that page posting to a dead player.
        if (players.players.any { it.first.playWhenReady }) {
            back()
            until(what = "players let go") { players.players.none { it.first.playWhenReady } }
        }
        players.release()
    }

    /**
     * A snapshot with no waiting; callers poll it through `until`.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Runs the UI, the main looper (player callbacks) and the network for up to [ms] real ms. */
    private fun until(ms: Long = 30_000, what: String = "", cond: () -> Boolean) = compose.runUntil(ms, what, cond)

    /**
     * Clicks the first node with the text; the click fails if no node has it.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text)[0].performClick()

    private fun discover() {
        until(what = "home") { shown("我的") }
        click("发现")
        until(what = "discover") { shown("电影") }
    }

    private fun openMovie() {
        discover()
        click("电影")
        until(what = "movie grid") { shown("星海追光") }
        click("星海追光")
    }

    private fun openDrama() {
        discover()
        until(what = "drama grid") { shown("城南旧事录") }
        click("城南旧事录")
    }

    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    private val movieSubtitle = "科幻 · 已完结 · 全1集"

    @Test
    fun movieDetailLoadsWithErrorRetryAndCloses() {
        discover()
        click("电影")
        until(what = "movie grid") { shown("星海追光") }
        // Keeps the port so the restarted server answers at the URL the app already holds
        // (":41234" at the end of the URL gives 41234).
        val port = stub.server.baseUrl.substringAfterLast(':').toInt()
        stub.server.stop()
        click("星海追光")
        // The grid was loaded before the stop, so only the detail request fails and shows the
        // retry view.
        until(what = "error view") { shown("重试") }
        stub.server.start(port)
        click("重试")
        until(what = "detail") { shown(movieSubtitle) }
        // The detail shows the seeded category tag, title and counts once the retried load
        // succeeds.
        assertTrue(shown("@科幻") && shown("星海追光") && shown("320") && shown("1.2万"))
        back()
        until(what = "detail closed") { !shown(movieSubtitle) }
        // A second grid title, which shows that back returned to the movie grid.
        assertTrue(shown("长夜行动"))
    }

    @Test
    fun movieEpisodePlaysItsUrlInTheInlinePlayer() {
        openMovie()
        val url = "$base/media/101/index.m3u8"
        // `playing` returns null until the pool player's source factory has recorded this URL.
        until(what = "player given $url") { players.playing(url)?.playWhenReady == true }
        // The inline player plays at full volume.
        assertEquals(1f, players.playing(url)!!.volume)
        back()
        until(what = "player let go") { players.playing(url)?.playWhenReady != true }
    }

    @Test
    fun favouriteOnMovieAndLikeOnDramaReachTheServer() {
        openMovie()
        until(what = "detail") { shown(movieSubtitle) }
        // The favourite count doubles as its button: a tap raises 320 to 321.
        click("320")
        until(what = "favourite shown") { shown("321") }
        assertEquals("已追剧", ShadowToast.getTextOfLatestToast())
        // The local id set is updated before the server write completes, so only the server side
        // is polled.
        assertTrue(auth.favLongIds.contains(101))
        // The favourite list is fetched from the test thread and polled until it contains 101.
        until(what = "favourite on server") { runBlocking { auth.apis.movieFavList() }.any { it.id == 101 } }
        back()
        until(what = "detail closed") { !shown(movieSubtitle) }

        // After back, the discover screen is showing again, so its tab is tapped directly.
        click("都市")
        until(what = "drama grid") { shown("城南旧事录") }
        click("城南旧事录")
        until(what = "drama page") { shown("402") }
        // The like count works the same way, 402 becoming 403 for drama 108.
        click("402")
        until(what = "like shown") { shown("403") }
        assertTrue(auth.likeLongIds.contains(108))
        until(what = "like on server") { runBlocking { auth.apis.movieLikeList() }.any { it.id == 108 } }
    }

    @Test
    fun dramaPageWhoseDetailFailsStaysAPlaceholder() {
        discover()
        until(what = "drama grid") { shown("城南旧事录") }
        stub.server.stop()
        click("城南旧事录")
        // The drama page has composed once its collapse control exists, even with no detail data.
        until(what = "drama page") { compose.onAllNodesWithContentDescription("收起信息").fetchSemanticsNodes().isNotEmpty() }
        // The refused detail load leaves the placeholder page, not an exception out of its effect.
        val end = System.currentTimeMillis() + 2_000
        // Waits two real seconds while `until` keeps pumping the clock and looper, so a late
        // failure in the effect would surface here.
        until(what = "a while") { System.currentTimeMillis() > end }
        assertTrue(shown("短剧") && !shown("402"))
    }

    @Test
    fun shareOpensTheChooserAndRecordsTheTask() {
        openDrama()
        until(what = "share button") { shown("分享") }
        click("分享")
        // Pops the most recent activity intent recorded by Robolectric's shadow application.
        val chooser = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text is the title, a newline, then the episode label.
        assertEquals("城南旧事录\n第1集", send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(auth.taskStore.snapshot().share)
        // The task is marked locally first; the server status is polled until it agrees.
        until(what = "share task on server") { runBlocking { auth.apis.welfareTasksStatus() }?.share == true }
    }

    @Test
    fun dramaPagerLoadsMoreDramasAtTheEndAndPlaysThem() {
        openDrama()
        until(what = "drama page") { shown("402") }
        // The opened drama is the pager's only page, so the drama list's dramas are appended after it;
        // swiping up by under half a screen plays the next one.
        val drag = compose.activity.window.decorView.height * 0.4f
        // Swipes upward from the page's centre over 400 ms.
        compose.onAllNodesWithText("402")[0].performTouchInput { swipe(center, Offset(center.x, center.y - drag), 400) }
        until(what = "next drama playing") {
            // The next drama is recognised by its recorded URL while its player plays.
            players.players.any { it.first.playWhenReady && it.second.urls.lastOrNull()?.contains("/media/109-") == true }
        }
    }

    @Test
    fun watchProgressResumesAndTheLeavingPositionIsSavedAndResumed() {
        until(what = "home") { shown("我的") }
        // The last periodic save.
        runBlocking { auth.apis.movieProgressSave(101, 0, 42_000L, 6_120_000L) }
        openMovie()
        val url = "$base/media/101/index.m3u8"
        // A missing player counts as position 0, so the wait holds until playback starts at the
        // saved point.
        until(what = "resumed at the saved position") { (players.playing(url)?.currentPosition ?: 0L) >= 42_000L }
        // Watched on to 250 s, then left.
        compose.runOnUiThread { players.playing(url)!!.seekTo(250_000L) }
        back()
        // Saved on leave at that position (it plays on a little before the page lets it go).
        val left = 250_000L..255_000L
        until(what = "saved on the server") { runBlocking { auth.apis.movieProgressGet(101) }?.positionMs in left }
        // The same position must also reach the local progress store.
        until(what = "saved locally") { auth.progressStore.get(101)?.positionMs in left }
        until(what = "detail closed") { !shown(movieSubtitle) }
        click("星海追光")
        // (The first player, back in the pool, still names the url.)
        until(what = "resumed where it was left") {
            // A position of at least 250 000 ms shows that the resume used the leaving position,
            // not the earlier 42 000 ms.
            players.players.any { it.second.urls.lastOrNull() == url && it.first.currentPosition >= 250_000L }
        }
    }
}
