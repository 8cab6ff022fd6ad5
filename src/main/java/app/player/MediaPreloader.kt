/*
 * Prefetches media into a shared on-disk Media3 cache in the background. enqueueUrl queues URLs
 * and schedules drainQueue on a single worker thread, which sends HLS playlist URLs to
 * cachePlaylist and other URLs to cachePrefix. Both write through factories from
 * createCacheFactory around one lazily built SimpleCache, and the running flag keeps one drain
 * loop active at a time.
 */
package app.player

import android.content.Context
import android.support.v4.media.session.MediaSessionUtils
import androidx.media3.common.C
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import com.rallerex.movie.data.net.AppHttp
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object MediaPreloader {
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private val pendingQueue = ConcurrentLinkedQueue<Pair<Context, String>>()
    /**
     * Set while a drain loop is active; drainQueue returns at once if it is already set.
     */
    private val running = AtomicBoolean(false)

    /**
     * Built once by createCacheFactory under lock; Media3 allows only one SimpleCache per
     * directory, so every factory shares this instance.
     */
    private var cache: SimpleCache? = null
    private val lock = Any()

    fun enqueueUrl(context: Context, url: String) {
        val cleanUrl = url.trim()
        // Blank and local URLs are dropped.
        if (cleanUrl.isBlank() || MediaSessionUtils.isLocalUrl(cleanUrl)) return
        val app = context.applicationContext
        // Only the newest queued entry is compared, so earlier duplicates or a URL already being
        // cached are queued again.
        if (pendingQueue.lastOrNull()?.second == cleanUrl) return
        pendingQueue.offer(Pair(app, cleanUrl))
        executor.execute { drainQueue() }
    }

    @JvmStatic
    fun drainQueue() {
        if (!running.compareAndSet(false, true)) return
        try {
            while (true) {
                val (ctx, url) = pendingQueue.poll() ?: break
                // runCatching catches any Throwable from one URL so the loop moves on to the next.
                runCatching {
                    // The .m3u8 suffix matches in any case and the /m3u8 suffix only in lower
                    // case; every other URL gets a prefix cache.
                    if (url.endsWith(".m3u8", ignoreCase = true) ||
                        url.endsWith("/m3u8", ignoreCase = false)
                    ) {
                        cachePlaylist(ctx, depth = 0, playlistUrl = url)
                    } else {
                        cachePrefix(ctx, url)
                    }
                }
            }
        } finally {
            running.set(false)
            // Entries offered after the last poll would otherwise wait for the next enqueue.
            if (pendingQueue.isNotEmpty()) executor.execute { drainQueue() }
        }
    }

    /**
     * Caches an HLS playlist, follows the first variant of a master playlist (at most two levels deep),
     * then caches the init segment and the beginning of the first media segment.
     */
    @Throws(UnsupportedEncodingException::class, URISyntaxException::class)
    fun cachePlaylist(context: Context, depth: Int, playlistUrl: String) {
        if (depth > 2) return
        val factory = createCacheFactory(context)

        val playlistWriter = CacheWriter(
            factory.createDataSource(),
            DataSpec.Builder().setUri(playlistUrl).build(),
            null,
            null,
        )
        // With no length set, the whole playlist is written into the cache.
        playlistWriter.cache()

        // Reading back through the same cache-backed factory lets the text come from the bytes
        // just cached.
        val playlistSource = factory.createDataSource()
        var playlistText: String? = null
        try {
            val dataSpec = DataSpec.Builder().setUri(playlistUrl).build()
            playlistSource.open(dataSpec)
            val buffer = ByteArrayOutputStream()
            val temp = ByteArray(8 * 1024)
            while (true) {
                val bytesRead = playlistSource.read(temp, 0, temp.size)
                if (bytesRead == C.RESULT_END_OF_INPUT) break
                buffer.write(temp, 0, bytesRead)
            }
            playlistText = buffer.toString(Charsets.UTF_8.name())
        } finally {
            runCatching { playlistSource.close() }
        }
        if (playlistText == null) return

        var initSegmentUrl: String? = null
        var mediaSegmentUrl: String? = null
        var isMasterPlaylist = false
        for (rawLine in playlistText.lineSequence()) {
            val line = rawLine.trim()
            when {
                // After this tag any URI line is treated as a variant, not a segment.
                line.startsWith("#EXT-X-STREAM-INF") -> {
                    isMasterPlaylist = true
                }
                line.startsWith("#EXT-X-MAP") -> {
                    val start = line.substringAfter("URI=\"", "")
                    // For URI="init.mp4",BYTERANGE=... this yields init.mp4; a missing URI
                    // attribute gives an empty string, which is ignored.
                    val uri = start.substringBefore('"', missingDelimiterValue = start)
                    if (uri.isNotEmpty()) initSegmentUrl = URI(playlistUrl).resolve(uri).toString()
                }
                line.isEmpty() || line.startsWith("#") -> Unit
                else -> {
                    val resolved = URI(playlistUrl).resolve(line).toString()
                    if (isMasterPlaylist) {
                        // Only the first variant is followed; the rest of the master playlist is
                        // not read.
                        cachePlaylist(context, depth + 1, resolved)
                        return
                    }
                    mediaSegmentUrl = resolved
                    // Scanning stops at the first segment, so an EXT-X-MAP tag placed after it is
                    // not seen.
                    break
                }
            }
        }

        if (initSegmentUrl != null) {
            val initWriter = CacheWriter(
                createCacheFactory(context).createDataSource(),
                DataSpec.Builder().setUri(initSegmentUrl!!).build(),
                null,
                null,
            )
            initWriter.cache()
        }

        if (mediaSegmentUrl != null) {
            cachePrefix(context, mediaSegmentUrl!!)
        }
    }

    /**
     * Caches at most the first 512 KiB (524,288 bytes) of url.
     */
    fun cachePrefix(context: Context, url: String) {
        val factory = createCacheFactory(context)
        val writer = CacheWriter(
            factory.createDataSource(),
            DataSpec.Builder().setUri(url).setLength(512 * 1024L).build(),
            null,
            null,
        )
        writer.cache()
    }

    /**
     * Returns a new factory on each call, all backed by the one SimpleCache and fetching misses
     * over AppHttp.client inside DefaultDataSource.
     */
    fun createCacheFactory(
        context: Context,
    ): CacheDataSource.Factory {
        val dataSourceFactory = CacheDataSource.Factory()
        // Double-checked: the unlocked read skips locking once the cache exists, and the second
        // check inside lock stops two threads creating it.
        val simpleCache = cache ?: synchronized(lock) {
            cache ?: run {
                val cacheDir = File(context.applicationContext.cacheDir, "media3_cache")
                cacheDir.mkdirs()
                val evictor = LeastRecentlyUsedCacheEvictor(80L * 1024 * 1024)
                val databaseProvider = StandaloneDatabaseProvider(context.applicationContext)
                SimpleCache(cacheDir, evictor, databaseProvider).also { cache = it }
            }
        }
        // FLAG_IGNORE_CACHE_ON_ERROR sends reads to the network for the rest of a request after a
        // cache read error.
        return dataSourceFactory
            .setCache(simpleCache)
            .setUpstreamDataSourceFactory(
                DefaultDataSource.Factory(
                    context.applicationContext,
                    OkHttpDataSource.Factory(AppHttp.client)
                        .setUserAgent("RallerexMovie/1.0"),
                ),
            )
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
