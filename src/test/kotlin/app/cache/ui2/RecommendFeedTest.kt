/*
 * Robolectric tests of the recommend feed and of the playback-progress bridge, run without a
 * compose rule. A StubServer, started once for the class, serves the API and the media.
 * recommendFeedJobs points the app's AuthManager at that server, logs the device in and sets
 * RecommendContent into a bare ComponentActivity. It then pumps the main looper through idleUntil
 * and checks the PlayerViews, semantics nodes, prefs and server counts. seekBarBridge drives
 * pollPlaybackProgress against its own ExoPlayerHolder and the test's PlaybackSessionState.
 */
package app.cache.ui2

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.ui.PlayerView
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import app.player.ExoPlayerHolder
import app.player2.PlaybackSessionState
import app.player2.pollPlaybackProgress
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui2.ScreenState
import auth.AuthManager
import com.rallerex.movie.YouziApp
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/**
 * The 推荐 feed against the stand-in server, hosted in a plain activity until the home screen
 * wires the tab. One test method: Compose's main dispatcher is bound to the first test's
 * Choreographer, so a second test in the same sandbox would never recompose.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendFeedTest {
    companion object {
        /**
         * Held in the companion so that one server serves every test method of the class; the
         * static hooks start it before the first test and stop it after the last.
         */
        private val server = StubServer()

        @BeforeClass @JvmStatic fun startServer() { server.start() }

        @AfterClass @JvmStatic fun stopServer() { server.stop() }
    }

    /**
     * Set only at the start of recommendFeedJobs; views, nodes and signals read these fields, so
     * calling those helpers earlier throws.
     */
    private lateinit var auth: AuthManager
    private lateinit var activity: ComponentActivity
    private val session = PlaybackSessionState()

    /** Runs main-looper tasks until [done] holds, letting network and player threads work. */
    private fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        // The deadline is wall-clock time. Each pass runs at most 300 tasks, checks [done], then
        // sleeps 50 ms, so the 20 s default allows roughly 400 passes.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // A bounded number of tasks: the loading spinner animates forever, so idling the
            // looper would never end.
            val looper = shadowOf(Looper.getMainLooper())
            repeat(300) { if (looper.nextScheduledTaskTime != Duration.ZERO) looper.runOneTask() }
            if (done()) return true
            Thread.sleep(50)
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return done()
    }

    private fun views(root: View = activity.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun playerViews() = views().filterIsInstance<PlayerView>()

    /**
     * Semantics come from every Compose root view under the activity's decor view, read as merged
     * trees.
     */
    private fun nodes(): List<SemanticsNode> =
        views().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    /**
     * Text and content description are joined, so a button labelled only by an icon's description
     * is found by the same string.
     */
    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun hasText(t: String) = nodes().any { t in texts(it) }

    private fun click(t: String) {
        // first throws if no clickable node carries the text, which fails the test at once; the
        // action is then invoked directly, with no touch event.
        val node = nodes().first { t in texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * The watch count of short 201 as the server reports it, fetched with a blocking call on the
     * test thread.
     */
    private fun signals(): Int = runBlocking { auth.apis.shortDetail(201) }.watch

    @Test
    fun recommendFeedJobs() {
        auth = YouziApp.instance.container
        auth.prefs.setApiBase(server.baseUrl)
        // Clearing the saved feed position makes the feed start at index 0, which the position
        // checks that follow rely on.
        auth.prefs.clearShortRecPos()
        assertTrue("device login", runBlocking { auth.refreshDeviceLogin(false) })
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Page 1 of 20 from the same API supplies the titles, ids and like counts that the later
        // steps expect.
        val first = runBlocking { auth.apis.shortList(1, 20) }.list
        val watchBefore = signals()
        activity.setContent {
            RecommendContent(auth, ScreenState(), Modifier.fillMaxSize(), true, { _, _ -> }, {}, {}, session)
        }

        // 1. Feed: server videos, players with the stand-in's media URLs, the current one plays.
        assertTrue("first video shown", idleUntil { hasText(first[0].title) })
        assertTrue("a player view is bound", idleUntil { playerViews().any { it.player != null } })
        val uris = playerViews().mapNotNull { it.player?.currentMediaItem?.localConfiguration?.uri?.toString() }
        assertTrue("media url from the stand-in: $uris", uris.all { it.startsWith(server.baseUrl + "/media/") })
        assertTrue("current page plays", idleUntil { playerViews().any { it.player?.playWhenReady == true } })

        // 2. Feed position saved for the first page.
        assertTrue("position saved", idleUntil { auth.prefs.shortRecPos() != null })
        assertEquals(0, auth.prefs.shortRecPos()!!.index)
        assertEquals(first[0].id, auth.prefs.shortRecPos()!!.videoId)

        // 4. Like, favourite, share.
        click(CacheUi.formatCount(first[0].like))
        assertTrue("like shown", idleUntil { hasText(CacheUi.formatCount(first[0].like + 1)) })
        assertTrue(auth.likeShortIds.contains(first[0].id))
        click("收藏")
        assertTrue("favourite shown", idleUntil { hasText("已藏") })
        assertTrue(auth.shortFav.contains(first[0].id))
        click("分享")
        // The condition is never true, so this call runs the looper for the full 2 s and lets the
        // share work and its toast happen.
        idleUntil(2_000) { false }
        assertEquals("分享文案已复制", ShadowToast.getTextOfLatestToast())
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertTrue(clip!!.getItemAt(0).text.contains(first[0].title))

        // 8. Download to the offline cache, with its toast.
        click("缓存")
        // The download gets the longer 30 s limit, and its completion is read from the app's video
        // cache, not from the UI.
        assertTrue("cache finished", idleUntil(30_000) { auth.videoCache.isCompleted(first[0].id) })
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "缓存完成" })

        // 3. Paging to the next video reports the watch of the first one and saves the new position.
        val pager = nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        // ScrollToIndex(1) pages straight to the second video through the semantics action,
        // without a swipe.
        pager.config[SemanticsActions.ScrollToIndex].action!!.invoke(1)
        assertTrue("position moved", idleUntil { auth.prefs.shortRecPos()?.index == 1 })
        // Each signals() call is a server round trip, so this keeps polling until the count passes
        // the baseline taken before the feed was shown.
        assertTrue("watch reported", idleUntil { signals() > watchBefore })
        assertTrue("player of the new page plays", idleUntil {
            playerViews().any { it.player?.playWhenReady == true && it.player?.currentMediaItem?.localConfiguration?.uri.toString().contains("/${first[1].id}.mp4") }
        })

        // 2. Built again, the feed resumes at the saved position.
        activity.setContent {
            // The new composition gets a fresh ScreenState; the check below expects it to resume
            // at the saved index 1.
            RecommendContent(auth, ScreenState(), Modifier.fillMaxSize(), true, { _, _ -> }, {}, {}, session)
        }
        assertTrue("resumed on the second video", idleUntil {
            playerViews().any { it.player?.playWhenReady == true && it.player?.currentMediaItem?.localConfiguration?.uri.toString().contains("/${first[1].id}.mp4") }
        })
        assertEquals(1, auth.prefs.shortRecPos()!!.index)
    }

    /** 6. The home bar's bridge: the active item publishes its progress and takes seeks. */
    @Test
    fun seekBarBridge() = runBlocking {
        val holder = ExoPlayerHolder(YouziApp.instance, server.baseUrl + "/media/201.mp4", true, true)
        val duration = mutableLongStateOf(60_000L)
        val position = mutableLongStateOf(5_000L)
        val buffered = mutableLongStateOf(9_000L)
        val seeking = mutableStateOf(false)
        val drag = mutableLongStateOf(0L)
        val reported = mutableListOf<Boolean>()
        // Launched in runBlocking's scope, so the 250 ms delays give it time to poll before each
        // group of checks; every value it reports is recorded in [reported].
        val poll = launch { pollPlaybackProgress(true, session, duration, position, { reported += it }, seeking, drag, holder, buffered) }
        delay(250)
        assertEquals(true, session.controlsVisible.value)
        assertEquals(5_000L, session.position.longValue)
        assertEquals(9_000L, session.bufferedPosition.longValue)
        assertEquals(60_000L, session.duration.longValue)
        // pendingHide is expected to return the current position, 5 000 ms, as a Long.
        assertEquals(5_000L, session.pendingHide.invoke() as Long)
        // Drag on the bar: begin, move, commit.
        session.isSeeking.value = true
        session.pendingDismiss.invoke()
        session.onSeek.invoke(30_000L)
        delay(250)
        assertEquals(30_000L, session.position.longValue)
        session.isSeeking.value = false
        // After this call the bridge has reported true and then false, and both the position state
        // and the player sit at 30 000 ms.
        session.onVolumeChange.invoke(30_000L)
        assertEquals(listOf(true, false), reported)
        assertEquals(30_000L, position.longValue)
        assertEquals(30_000L, holder.player.currentPosition)
        poll.cancel()
        // join waits until the cancelled poll has finished, so the session reset is in place
        // before the check below.
        poll.join()
        // Leaving resets the session.
        assertEquals(false, session.controlsVisible.value)
        holder.release()
    }
}
