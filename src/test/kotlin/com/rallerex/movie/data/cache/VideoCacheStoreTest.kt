package com.rallerex.movie.data.cache

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The store's branches that the UI tests (cache/CacheJobsTest) don't reach: an MP4 episode
 * played from its file, and a failed download. Served by a small HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCacheStoreTest {
    /**
     * The bytes cycle through 0 to 250, so a shifted or cut copy fails the array comparison.
     */
    private val mp4 = ByteArray(20_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    private lateinit var base: String
    private lateinit var store: VideoCacheStore

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which is read back for base.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        serve("/v/movie.mp4", mp4)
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

    // --- MP4 ---

    @Test
    fun mp4EpisodeDownloadIsRecordedAndPlaysFromItsFile() = runBlocking {
        val remote = "$base/v/movie.mp4"
        // Episode index 2 is part of the record's key, so find and resolvePlayUrl must pass the
        // same index.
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

    // --- failure ---

    @Test
    fun failedDownloadIsRecordedFailedAndNotPlayed() = runBlocking {
        // No context is registered for this path, so the server answers with an error instead of a
        // body.
        val remote = "$base/v/missing.mp4"
        try {
            store.cacheLong(11, "电影", "", remote)
            fail("download of a missing file succeeded")
        } catch (_: IllegalStateException) {
        }
        // A failed download still leaves a record, with the status failed.
        assertEquals("failed", store.find(11)!!.status)
        // A failed record is not played, and the remote address comes back unchanged.
        assertEquals(remote, store.resolvePlayUrl(11, remote))
    }
}
