package com.rallerex.movie.data.cache

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Downloads from a small HTTP server on 127.0.0.1 (an HLS playlist with three segments, and an
 * MP4), then checks the stored record, the files and the local playback address.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCacheStoreTest {
    private val segments = List(3) { i -> ByteArray(4000 + i * 100) { (it * 7 + i).toByte() } }
    private val key = ByteArray(16) { it.toByte() }
    private val mp4 = ByteArray(20_000) { (it % 251).toByte() }
    private val playlist = """
        #EXTM3U
        #EXT-X-VERSION:3
        #EXT-X-TARGETDURATION:4
        #EXTINF:4.0,
        seg0.ts
        #EXTINF:4.0,
        seg1.ts
        #EXTINF:4.0,
        seg2.ts
        #EXT-X-ENDLIST
    """.trimIndent()

    private lateinit var server: HttpServer
    private lateinit var base: String
    private lateinit var store: VideoCacheStore

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        serve("/hls/index.m3u8", playlist.toByteArray())
        segments.forEachIndexed { i, bytes -> serve("/hls/seg$i.ts", bytes) }
        serve("/v/movie.mp4", mp4)
        serve("/m/index.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nhd.m3u8\n".toByteArray())
        serve("/m/hd.m3u8", playlist.replace("#EXT-X-TARGETDURATION:4", "#EXT-X-TARGETDURATION:4\n#EXT-X-KEY:METHOD=AES-128,URI=\"/keys/k1\"")
            .replace("seg", "/hls/seg").toByteArray())
        serve("/keys/k1", key)
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        store = VideoCacheStore(ApplicationProvider.getApplicationContext<Context>())
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun serve(path: String, body: ByteArray) {
        server.createContext(path) { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    private fun fetch(url: String): ByteArray {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            assertEquals(200, conn.responseCode)
            return conn.inputStream.use { it.readBytes() }
        } finally {
            conn.disconnect()
        }
    }

    // --- HLS ---

    @Test
    fun hlsDownloadIsRecordedCompletedWithItsFiles() = runBlocking {
        val progress = mutableListOf<Float>()
        store.cacheShort(7, "短片", "", "$base/hls/index.m3u8", onProgress = { progress.add(it) })

        val record = store.find(7)!!
        assertEquals("completed", record.status)
        assertEquals("short", record.videoType)
        val dir = File(record.localDir)
        for (name in listOf("index.m3u8", "1.ts", "2.ts", "3.ts")) assertTrue(name, File(dir, name).isFile)
        assertArrayEquals(segments[1], File(dir, "2.ts").readBytes())
        assertEquals(dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }, record.totalBytes)
        assertEquals(1f, progress.last())
    }

    @Test
    fun hlsPlaysFromLocalServerWithTheRemoteServerStopped() = runBlocking {
        val remote = "$base/hls/index.m3u8"
        store.cacheShort(8, "短片", "", remote)
        server.stop(0)

        val url = store.resolvePlayUrl(8, remote)
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/index.m3u8"))
        val served = String(fetch(url))
        assertTrue(served, served.lines().containsAll(listOf("1.ts", "2.ts", "3.ts")))
        segments.forEachIndexed { i, bytes ->
            assertArrayEquals(bytes, fetch(url.substringBeforeLast('/') + "/${i + 1}.ts"))
        }
    }

    @Test
    fun masterPlaylistCachesFirstVariantWithItsKey() = runBlocking {
        store.cacheLong(12, "剧集", "", "$base/m/index.m3u8", episodeIndex = 0)

        val record = store.find(12, 0)!!
        assertEquals("completed", record.status)
        assertEquals("$base/m/hd.m3u8", record.mu)
        val dir = File(record.localDir)
        assertArrayEquals(key, File(dir, "key.key").readBytes())
        val local = File(dir, "index.m3u8").readText()
        assertTrue(local, local.contains("URI=\"key.key\"") && local.lines().contains("3.ts"))
        assertArrayEquals(segments[2], File(dir, "3.ts").readBytes())
    }

    // --- MP4 ---

    @Test
    fun mp4EpisodeDownloadIsRecordedAndPlaysFromItsFile() = runBlocking {
        val remote = "$base/v/movie.mp4"
        store.cacheLong(9, "电影", "", remote, episodeIndex = 2)

        val record = store.find(9, 2)!!
        assertEquals("completed", record.status)
        assertEquals(mp4.size.toLong(), record.totalBytes)
        val file = File(record.localPlaylist)
        assertEquals("video.mp4", file.name)
        assertArrayEquals(mp4, file.readBytes())
        assertEquals(Uri.fromFile(file).toString(), store.resolvePlayUrl(9, remote, 2))
        // Another episode of the same video is not cached and keeps its remote address.
        assertEquals(remote, store.resolvePlayUrl(9, remote, 3))
    }

    // --- remove / failure ---

    @Test
    fun removeDeletesRecordAndFiles() = runBlocking {
        store.cacheLong(10, "电影", "", "$base/v/movie.mp4")
        val dir = File(store.find(10)!!.localDir)
        assertTrue(dir.isDirectory)

        store.remove(store.find(10)!!)

        assertNull(store.find(10))
        assertFalse(dir.exists())
        assertTrue(store.list().none { it.videoId == 10 })
    }

    @Test
    fun failedDownloadIsRecordedFailedAndNotPlayed() = runBlocking {
        val remote = "$base/v/missing.mp4"
        try {
            store.cacheLong(11, "电影", "", remote)
            fail("download of a missing file succeeded")
        } catch (_: IllegalStateException) {
        }
        assertEquals("failed", store.find(11)!!.status)
        assertEquals(remote, store.resolvePlayUrl(11, remote))
    }
}
