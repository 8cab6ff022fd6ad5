/*
 * Tests the welfare ad in two ways. First, WelfareAdDialog is composed into a bare
 * ComponentActivity against a StubServer shared by the whole class. Second, AdRotationCoroutine is
 * invoked directly with plain mutable states. The dialog sits in a window of its own, so its
 * semantics are read by walking the latest dialog's views for ViewRootForTest hosts. idleUntil
 * advances Robolectric's main looper in 100 ms steps until a condition holds or the time runs out.
 */
package app.player

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.exoplayer.ExoPlayer
import app.movie.detail.AdRotationCoroutine
import app.ui.WelfareAdDialog
import com.rallerex.movie.YouziApp
import com.rallerex.movie.data.model.WelfareAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import java.time.Duration
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The players' welfare ad: the dialog's countdown in a plain activity, and the rotation rule's
 * branches (the drama pager showing the ad is tested in detail.DetailJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
class WelfareAdTest {
    /**
     * One server for the class: it is started before the first test and stopped after the last.
     */
    companion object {
        private val server = StubServer()

        @BeforeClass @JvmStatic fun startServer() { server.start() }

        @AfterClass @JvmStatic fun stopServer() { server.stop() }
    }

    /**
     * A getter, so it reads the application's container at the moment it is used.
     */
    private val auth get() = YouziApp.instance.container

    /**
     * Returns the final result instead of throwing, so callers wrap it in assertTrue with their
     * own message. Each pass idles the looper for 100 ms of simulated time, then sleeps 20 ms of
     * real time so that background work such as HTTP calls can finish.
     */
    private fun idleUntil(timeoutMs: Long = 60_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met on the final pass still counts.
        return done()
    }

    /**
     * Lists the root and every view below it, depth first with the root first; a view that is not
     * a ViewGroup gives only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The semantics of the dialog window. */
    private fun nodes(): List<SemanticsNode> {
        // With no dialog yet this gives an empty list, so hasText returns false and idleUntil
        // keeps polling instead of failing.
        val root = ShadowDialog.getLatestDialog()?.window?.decorView ?: return emptyList()
        // Every compose host in the dialog window brings its own semantics owner; true asks for
        // the merged nodes.
        return views(root).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    /**
     * The node's texts, or an empty list when it has no Text property.
     */
    private fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun hasText(t: String) = nodes().any { t in texts(it) }

    private fun click(t: String) {
        // Takes the first node that both shows the text and has a click action, which skips a
        // plain label with the same text; it throws NoSuchElementException when no node matches.
        nodes().first { t in texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun welfareAdCountsDownClosesAndReportsItsClick() {
        auth.prefs.setApiBase(server.baseUrl)
        // The device login has to succeed before the feed request, which then supplies the ad used
        // below.
        assertTrue("device login", runBlocking { auth.refreshDeviceLogin(false) })
        val ad = runBlocking { auth.apis.welfareFeed(8, "feed") }.first()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val closed = mutableStateOf(false)
        // The dialog stays composed until its close callback sets closed; the countdown is 5,
        // which matches the [1-5]s pattern checked next.
        activity.setContent { if (!closed.value) WelfareAdDialog(ad, auth, 5) { closed.value = true } }

        // Waits for the ad's title together with a countdown label between 1s and 5s.
        assertTrue("ad shown with its countdown", idleUntil { hasText(ad.title) && nodes().any { n -> texts(n).any { it.matches(Regex("[1-5]s")) } } })
        click(ad.title)
        // The server must count exactly one click for this ad id.
        assertTrue("click reported", idleUntil { server.adClicks(ad.id) == 1 })
        // Clicking the ad starts an activity; only the first 19 characters of its data URI are
        // compared, so whatever follows that prefix is ignored.
        assertEquals("https://example.com", shadowOf(activity.application).nextStartedActivity.data.toString().take(19))
        // The close label only appears once the countdown is over, so this waits that time out in
        // looper time.
        assertTrue("closable after the countdown", idleUntil { hasText("关闭") })
        click("关闭")
        // The close action must have reached the callback that sets closed.
        assertTrue(closed.value)
    }

    @Test
    fun everyThirdNewEpisodeShowsTheNextAdAndPausesThePlayer() {
        // Two ads, so the rotation can be seen moving from the first to the second.
        val ads = listOf(WelfareAd(id = 1), WelfareAd(id = 2))
        val player = ExoPlayer.Builder(Robolectric.buildActivity(ComponentActivity::class.java).get()).build()
        // The states are typed Any to match what the rotation takes; shown receives the chosen ad,
        // and playerState holds the player it pauses.
        val items = mutableStateOf<Any>(listOf("drama"))
        val adList = mutableStateOf<Any>(ads)
        val last = mutableStateOf<Any?>(null)
        val shown = mutableStateOf<Any?>(null)
        val playerState = mutableStateOf<Any?>(player)
        val scope = CoroutineScope(EmptyCoroutineContext)
        // Each call sets playWhenReady to true first, so a false value afterwards can only come
        // from that run of the rotation.
        fun watch(episode: Int, ready: Boolean = true) {
            player.playWhenReady = true
            AdRotationCoroutine(ready, true, episode, auth, items, adList, last, shown, playerState, null).invoke(scope, null)
        }

        watch(0) // the first episode is only recorded
        watch(1)
        watch(1) // the same episode again does not count
        watch(2, ready = false) // nor does one that is not playing yet
        watch(2)
        // Only episode 1 and the ready episode 2 count so far, which is too few for an ad.
        assertNull(shown.value)
        watch(3)
        // Episode 3 is the third counted episode, so the first ad is shown and the player is
        // paused.
        assertEquals(ads[0], shown.value)
        assertFalse(player.playWhenReady)
        watch(4); watch(5); watch(6)
        // Three more counted episodes, 4 to 6, bring up the next ad in the list.
        assertEquals(ads[1], shown.value)
        player.release()
    }
}
