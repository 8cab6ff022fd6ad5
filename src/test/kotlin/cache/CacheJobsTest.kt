/*
 * Exercises the offline cache through MainActivity and through the video cache store directly,
 * with StubRule starting the server and pointing the app at it before launch. One test caches a
 * movie from its detail page and checks the files and the record. Another watches a short
 * download's progress row, then its final size and its deletion. The third plays a finished HLS
 * record with the server stopped, through an address on 127.0.0.1. Screens are reached by waiting
 * for a label and then clicking it.
 */
package cache

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.view.ViewGroup
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.ui.PlayerView
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import com.rallerex.movie.YouziApp
import java.io.File
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The offline cache driven from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CacheJobsTest {
    private val stub = StubRule()
    // Effects on a queued test dispatcher, run on the main thread as on a device: the default
    // unconfined one resumes them on the IO thread that finished a download or a request.
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * A getter, not a field, because the activity exists only after the compose rule has launched
     * it.
     */
    private val store get() = (compose.activity.application as YouziApp).container.videoCache

    /**
     * With substring set, a label only has to contain the text, which fits rows whose tail varies.
     */
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    /**
     * waitUntil throws a timeout if the label does not appear within ms.
     */
    private fun waitFor(text: String, substring: Boolean = false, ms: Long = 20_000) =
        compose.waitUntil(ms) { shown(text, substring) }

    /**
     * The shared path to the cache screen; the 长视频 label confirms that the screen has opened.
     */
    private fun openCacheScreen() {
        waitFor("我的", ms = 30_000)
        compose.onAllNodesWithText("我的")[0].performClick()
        waitFor("本地缓存")
        compose.onNodeWithText("本地缓存").performClick()
        waitFor("长视频")
    }

    private fun playerViews(): List<PlayerView> {
        // Collects PlayerView instances anywhere in the tree; the children of a PlayerView are not
        // searched.
        fun walk(v: View): List<PlayerView> = when (v) {
            is PlayerView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Starting at the decor view covers the activity's whole view tree.
        return walk(compose.activity.window.decorView)
    }

    @Test
    fun movieDetailCacheButtonDownloadsHlsWithKeyAndRecordsIt() {
        waitFor("发现", ms = 30_000)
        compose.onAllNodesWithText("发现")[0].performClick()
        waitFor("电影")
        compose.onAllNodesWithText("电影")[0].performClick()
        waitFor("星海追光")
        compose.onAllNodesWithText("星海追光")[0].performClick()
        waitFor("缓存")
        compose.onAllNodesWithText("缓存")[0].performClick()
        // The button changing to 已缓存 marks the end of the download, which is allowed up to 30 s.
        waitFor("已缓存", ms = 30_000)

        // 101 matches the /media/101 paths; find gives null if no record was written, and the !!
        // then fails the test.
        val record = store.find(101)!!
        assertEquals("completed", record.status)
        assertEquals("星海追光", record.title)
        assertEquals(1f, record.progress)
        // The master playlist's first variant is what was fetched, with its AES key kept locally.
        assertEquals("${stub.server.baseUrl}/media/101/hd.m3u8", record.mu)
        val dir = File(record.localDir)
        // The playlist, the key and all three segments must exist as files in the record's
        // directory.
        for (name in listOf("index.m3u8", "key.key", "1.ts", "2.ts", "3.ts")) assertTrue(name, File(dir, name).isFile)
        val playlist = File(dir, "index.m3u8").readText()
        // The local playlist must refer to the key by its relative name and list 3.ts on a line of
        // its own.
        assertTrue(playlist, playlist.contains("URI=\"key.key\"") && playlist.lines().contains("3.ts"))
        // Segment 2 on disk must match the server's bytes exactly.
        assertArrayEquals(URL("${stub.server.baseUrl}/media/101/2.ts").readBytes(), File(dir, "2.ts").readBytes())
        // totalBytes must equal the sum of every file under the directory, with the key and the
        // playlist included.
        assertEquals(dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }, record.totalBytes)
    }

    @Test
    fun cacheScreenShowsProgressThenSizeAndDeletesToEmpty() {
        openCacheScreen()
        // Before any download, the empty screen shows 暂无缓存.
        assertTrue(shown("暂无缓存"))

        // A short video download held after its first bytes, so the screen can show it running.
        val held = CountDownLatch(1)
        // held opens on the first progress report above zero; release keeps the download blocked
        // there until the screen has been checked.
        val release = CountDownLatch(1)
        val store = store
        // Runs on IO in GlobalScope, so the download can block on the latch without stalling the
        // UI thread that compose needs.
        val download = GlobalScope.launch(Dispatchers.IO) {
            store.cacheShort(201, "猫咪第一次见到黄瓜", "", "${stub.server.baseUrl}/media/201.mp4", onProgress = { p ->
                if (p > 0f && held.count > 0) { held.countDown(); release.await(10, TimeUnit.SECONDS) }
            })
        }
        // Fails if no progress above zero is reported within 10 s.
        assertTrue(held.await(10, TimeUnit.SECONDS))
        // A label starting with 缓存中 and a space marks a running download on the screen.
        waitFor("缓存中 ", substring = true)
        assertTrue(shown("猫咪第一次见到黄瓜"))
        // Unblocks the progress callback; the download then finishes, and join waits for it.
        release.countDown()
        runBlocking { download.join() }

        val record = store.find(201)!!
        // The expected text is made by the same formatter the screen uses, so it matches the shown
        // size exactly.
        val size = (compose.activity.application as YouziApp).container.updateService.formatBytes(record.totalBytes)
        waitFor(size)
        // Once the size is shown, the running label must be gone.
        assertFalse(shown("缓存中 ", substring = true))

        // A long press opens the delete prompt, and 删除 confirms it.
        compose.onNodeWithText("猫咪第一次见到黄瓜").performTouchInput { longClick() }
        waitFor("删除缓存")
        compose.onNodeWithText("删除").performClick()
        waitFor("暂无缓存")
        assertNull(store.find(201))
        // Deleting removes both the record and its directory.
        assertFalse(File(record.localDir).exists())
    }

    @Test
    fun finishedHlsRecordPlaysThroughLocalServerWithTheStubStoppedGoesFullscreenAndBackCloses() {
        // Cached straight through the store before the UI opens, so the record is already finished
        // when the screen lists it.
        runBlocking { store.cacheLong(102, "长夜行动", "", "${stub.server.baseUrl}/media/102/index.m3u8") }
        val dir = File(store.find(102)!!.localDir)
        // With the server stopped, any playback that works has to come from local files.
        stub.server.stop()

        openCacheScreen()
        compose.onNodeWithText("长视频").performClick()
        waitFor("长夜行动")
        compose.onNodeWithText("长夜行动").performClick()
        // The player is attached once a PlayerView holding a non-null player exists.
        compose.waitUntil(20_000) { playerViews().any { it.player != null } }

        val uri = playerViews().first { it.player != null }.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        // The player must use a loopback HTTP address ending in the playlist name, not the stopped
        // server's address.
        assertTrue(uri, uri.startsWith("http://127.0.0.1:") && uri.endsWith("/index.m3u8"))
        val served = URL(uri).readText()
        assertTrue(served, served.lines().containsAll(listOf("1.ts", "2.ts", "3.ts")))
        // Segment 3 served over loopback must equal the file on disk.
        assertArrayEquals(File(dir, "3.ts").readBytes(), URL(uri.substringBeforeLast('/') + "/3.ts").readBytes())

        // The video turns out landscape (told through the player's own listener set, as Robolectric
        // decodes no frames): fullscreen turns the activity and keeps the screen on until back.
        val player = playerViews().first { it.player != null }.player!!
        // Runs on the UI thread, where the player's listeners are called.
        compose.runOnUiThread {
            @Suppress("UNCHECKED_CAST")
            val listeners = player.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(player) as ListenerSet<Player.Listener>
            listeners.sendEvent(Player.EVENT_VIDEO_SIZE_CHANGED) { it.onVideoSizeChanged(VideoSize(1280, 720)) }
        }
        // The 全屏观看 button only appears after the size event.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("全屏观看").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("全屏观看")[0].performClick()
        val window = compose.activity.window
        // The infix and binds tighter than !=, so this tests the keep-screen-on bit by itself.
        compose.waitUntil(10_000) { window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0 }
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, compose.activity.requestedOrientation)
        compose.activity.onBackPressedDispatcher.onBackPressed()
        // The first back leaves fullscreen and clears the bit, while the player page stays open.
        compose.waitUntil(10_000) { window.attributes.flags and FLAG_KEEP_SCREEN_ON == 0 }

        // The second back closes the player page.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        // When no PlayerView is left, the player page has closed.
        compose.waitUntil(10_000) { playerViews().isEmpty() }
        assertTrue(shown("长视频"))
    }
}
