/*
 * Downloads videos for offline playback and keeps one record per video and episode in shared
 * preferences as a JSON list. Plain files are saved as video.mp4, and HLS playlists are rewritten
 * to point at local segment, key and init files. Those files are served through a local HTTP
 * server. The cache call holds a per-key lock while it downloads, pushes live progress into
 * memory, and writes progress to storage at most every 400 ms. The record reaches "completed" or
 * "failed" when it finishes. On construction, records still marked "downloading" are settled
 * first, because no download from an earlier run can still be active.
 */
package com.rallerex.movie.data.cache

import android.content.Context
import android.net.Uri
import com.rallerex.movie.data.model.CacheRecord
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.net.AppHttp
import java.io.File
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.Request

class VideoCacheStore(context: Context) {
    private val app = context.applicationContext
    /**
     * Every cached slot is a subdirectory of this root, and the local server is built on the same
     * root, so playlist paths are made relative to it.
     */
    private val dir = File(app.filesDir, "video_cache").apply { mkdirs() }
    private val sp = app.getSharedPreferences("youzi_video_cache", Context.MODE_PRIVATE)
    private val json = Json {
        // Stored fields that CacheRecord does not declare are skipped when decoding instead of
        // failing the whole list.
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
    private val server = LocalHttpServer(dir)

    /** 下载会话锁 */
    private val inFlight = ConcurrentHashMap<String, Boolean>()
    /** 实时进度（下载中不必每次写盘） */
    private val liveProgress = ConcurrentHashMap<String, Float>()
    /**
     * Time of the last progress write to storage, shared by all downloads, so the 400 ms throttle
     * applies across them together.
     */
    @Volatile private var lastPersistAt = 0L

    companion object { private const val KEY = "records" }

    init {
        // Runs before any download can start, so inFlight is empty and every "downloading" record
        // must be left over from an earlier process.
        cleanupStaleDownloading()
    }

    fun list(): List<CacheRecord> {
        val raw = sp.getString(KEY, "[]").orEmpty()
        // Any decode failure yields an empty list rather than an exception, so callers never see a
        // half-parsed list.
        return try {
            json.decodeFromString(ListSerializer(CacheRecord.serializer()), raw)
                .map { r ->
                    val live = liveProgress[recordKey(r.videoId, r.episodeIndex)]
                    // Live progress is only overlaid on records still marked downloading; the
                    // result is sorted newest cacheTime first.
                    if (live != null && r.status == "downloading") r.copy(progress = live) else r
                }
                .sortedByDescending { it.cacheTime }
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun find(videoId: Int, episodeIndex: Int = -1): CacheRecord? =
        list().find { it.videoId == videoId && it.episodeIndex == episodeIndex }

    fun isCompleted(videoId: Int, episodeIndex: Int = -1): Boolean {
        val r = find(videoId, episodeIndex) ?: return false
        if (r.status != "completed") return false
        val f = File(r.localPlaylist)
        // A completed status alone is not trusted: the playlist or video file must exist and be
        // longer than 16 bytes.
        return f.isFile && f.length() > 16L
    }

    /** 本地缓存返回可播放地址（localhost m3u8 或 file） */
    fun playUri(record: CacheRecord): String {
        val f = File(record.localPlaylist)
        // With no usable local file this falls back to the record's stored source address, not to
        // a local path.
        if (!f.isFile || f.length() <= 16L) return record.mu
        // Only playlists go through the local server; if it cannot start, the file URI below is
        // used instead.
        if (f.name.endsWith(".m3u8", true) && ensureServer()) {
            val rel = f.relativeTo(dir).invariantSeparatorsPath
            return server.urlFor(rel)
        }
        return Uri.fromFile(f).toString()
    }

    fun resolvePlayUrl(videoId: Int, remote: String, episodeIndex: Int = -1): String {
        val c = find(videoId, episodeIndex)
        if (c?.status == "completed") {
            // Because playUri can return the record's stored mu, a completed record whose files
            // vanished yields that address rather than the remote argument.
            playUri(c).takeIf { it.isNotBlank() }?.let { return it }
        }
        return remote
    }

    fun progressOf(videoId: Int, episodeIndex: Int = -1): Float {
        // In-memory progress exists only while a download runs and wins over the stored value; -1
        // means not cached or failed.
        liveProgress[recordKey(videoId, episodeIndex)]?.let { return it }
        val r = find(videoId, episodeIndex) ?: return -1f
        return when (r.status) {
            "completed" -> 1f
            "downloading" -> r.progress
            else -> -1f
        }
    }

    fun remove(videoId: Int, episodeIndex: Int = -1) {
        // Files are deleted before the record, and only when localDir is set and non-blank.
        find(videoId, episodeIndex)?.localDir?.takeIf { it.isNotBlank() }?.let {
            File(it).deleteRecursively()
        }
        // The read-filter-write sequence shares the lock used by upsert, so a concurrent progress
        // write cannot bring the removed record back.
        synchronized(this) {
            save(list().filterNot { it.videoId == videoId && it.episodeIndex == episodeIndex })
        }
    }

    fun remove(record: CacheRecord) = remove(record.videoId, record.episodeIndex)

    /**
     * The item plays from the local address, while cacheMu keeps the original source.
     */
    fun toVideoItem(record: CacheRecord) = VideoItem(
        id = record.videoId,
        title = record.title,
        cover = record.coverUrl,
        like = record.like,
        watch = record.watch,
        mu = playUri(record),
        cacheMu = record.mu,
    )

    suspend fun cacheShort(
        videoId: Int,
        title: String,
        cover: String,
        mu: String,
        like: Int = 0,
        watch: Int = 0,
        onProgress: ((Float) -> Unit)? = null,
    ) = cache("short", videoId, -1, title, cover, mu, like, watch, onProgress)

    suspend fun cacheLong(
        videoId: Int,
        title: String,
        cover: String,
        mu: String,
        like: Int = 0,
        watch: Int = 0,
        episodeIndex: Int = -1,
        onProgress: ((Float) -> Unit)? = null,
    ) = cache("long", videoId, episodeIndex, title, cover, mu, like, watch, onProgress)

    private suspend fun cache(
        videoType: String,
        videoId: Int,
        episodeId: Int,
        title: String,
        cover: String,
        mu: String,
        like: Int,
        watch: Int,
        onProgress: ((Float) -> Unit)?,
    ) = withContext(Dispatchers.IO) {
        val source = mu.trim()
        require(source.isNotBlank()) { "无缓存地址" }
        val key = recordKey(videoId, episodeId)
        // Only one download per videoId#episode key may run at a time; a second call fails right
        // away, and the finally block frees the key.
        if (inFlight.putIfAbsent(key, true) != null) {
            throw IllegalStateException("正在缓存中")
        }
        try {
            // An already completed cache reports 1 and returns without touching the slot
            // directory.
            if (isCompleted(videoId, episodeId)) {
                reportProgress(key, onProgress, 1f)
                return@withContext
            }
            val slot = slotKey(videoType, videoId, episodeId)
            // The slot, for example long_12_ep3 or short_12 when the episode is -1, is wiped
            // first, so each run starts from an empty directory.
            val slotDir = File(dir, slot).apply { deleteRecursively(); mkdirs() }
            // The slot directory's absolute path is passed positionally as the sixth constructor
            // argument.
            var record = CacheRecord(videoId, videoType, title, cover, source, slotDir.absolutePath,
                status = "downloading", like = like, watch = watch, cacheTime = System.currentTimeMillis(),
                progress = 0f, episodeIndex = episodeId)
            upsert(record)
            reportProgress(key, onProgress, 0f, force = true)
            // A cover that fails to download does not stop the video download.
            if (cover.isNotBlank()) runCatching { downloadCover(cover, slotDir) }
            if (source.contains(".m3u8", ignoreCase = true)) {
                val m3u8 = String(downloadBytes(source), Charsets.UTF_8)
                cacheHls(source, m3u8, slotDir, record) { p, completed ->
                    reportProgress(key, onProgress, p, completed)
                }
            } else {
                val out = File(slotDir, "video.bin")
                // Direct downloads are scaled to 95%, so 50% of bytes shows as 0.475; 1 is only
                // reported once the file is in place.
                downloadToFile(source, out) { p ->
                    val scaled = p * 0.95f
                    reportProgress(key, onProgress, scaled)
                    maybePersistProgress(record.copy(progress = scaled))
                }
                if (out.length() < 64L) throw IllegalStateException("文件过小")
                // A URL without .m3u8 may still return a playlist, so the first 96 bytes are
                // checked for an #EXT tag.
                val head = out.inputStream().use { input ->
                    val buf = ByteArray(96)
                    val n = input.read(buf)
                    if (n <= 0) "" else String(buf.copyOf(n), Charsets.UTF_8)
                }
                if (head.contains("#EXTM3U") || head.trimStart().startsWith("#EXT")) {
                    // The downloaded text becomes the playlist body, and the raw file is deleted
                    // before the HLS path rewrites it.
                    val m3u8 = out.readText().also { out.delete() }
                    cacheHls(source, m3u8, slotDir, record) { p, completed ->
                        reportProgress(key, onProgress, p, completed)
                    }
                } else {
                    val target = File(slotDir, "video.mp4")
                    if (out.absolutePath != target.absolutePath) {
                        // If the rename fails, a copy followed by a delete gives the same result.
                        if (!out.renameTo(target)) {
                            out.copyTo(target)
                            out.delete()
                        }
                    }
                    val playFile = if (target.isFile) target else out
                    record = record.copy(localPlaylist = playFile.absolutePath, status = "completed",
                        totalBytes = playFile.length(), progress = 1f)
                    upsert(record)
                    reportProgress(key, onProgress, 1f, force = true)
                }
            }
        } catch (e: Exception) {
            // An existing record is kept with status failed; if none was ever stored, a minimal
            // failed record is created. The exception is then rethrown to the caller.
            val failed = find(videoId, episodeId)?.copy(status = "failed") ?: CacheRecord(videoId, videoType, title,
                cover, source, status = "failed", cacheTime = System.currentTimeMillis(), progress = 0f,
                episodeIndex = episodeId)
            upsert(failed)
            throw e
        } finally {
            // Removing live progress makes list and progressOf fall back to the stored record from
            // now on.
            liveProgress.remove(key)
            inFlight.remove(key)
        }
    }

    private suspend fun cacheHls(
        sourceUrl: String,
        body: String,
        slotDir: File,
        record: CacheRecord,
        report: (Float, Boolean) -> Unit,
    ) {
        var m3u8Body = body
        var playUrl = sourceUrl
        // For a master playlist only the first listed variant is fetched and cached, and its URL
        // becomes the base for relative paths.
        if (m3u8Body.contains("#EXT-X-STREAM-INF")) {
            playUrl = firstVariantUrl(m3u8Body, sourceUrl)
                ?: throw IllegalStateException("无法解析多码率列表")
            m3u8Body = String(downloadBytes(playUrl), Charsets.UTF_8)
        }
        if (!m3u8Body.contains("#EXTINF") && !m3u8Body.contains("#EXT-X-TARGETDURATION")) {
            throw IllegalArgumentException("不是有效的媒体播放列表")
        }
        // URI handles normal relative resolution; baseDir is the fallback prefix used by
        // resolveUrl.
        val baseUri = URI(playUrl)
        val baseDir = playUrl.substringBeforeLast('/', playUrl)
        val outputLines = mutableListOf<String>()
        val segmentUrls = mutableListOf<String>()
        val keyUrls = mutableListOf<String>()
        val keyFileNames = mutableListOf<String>()
        var segmentIndex = 0
        var expectSegment = false
        // Each line is copied through, but key and map URIs point to local file names, and each
        // segment line becomes N.ts, counting from 1.
        for (line in m3u8Body.lineSequence()) {
            val trimmed = line.trim()
            when {
                trimmed.isEmpty() -> outputLines.add(line)
                trimmed.startsWith("#EXT-X-KEY:", ignoreCase = true) || trimmed.startsWith("#EXT-X-MAP:", ignoreCase = true) -> {
                    expectSegment = false
                    val uriStr = extractKeyUri(trimmed)
                    if (uriStr != null) {
                        val keyUrl = resolveUrl(uriStr, baseUri, baseDir)
                        keyUrls.add(keyUrl)
                        // Keys are stored as key.key, key2.key, key3.key and so on, in the order
                        // their tags appear; an initialization map (#EXT-X-MAP) is stored as init1.mp4,
                        // init2.mp4 and so on, by the same count.
                        val keyFileName = if (trimmed.startsWith("#EXT-X-MAP:", ignoreCase = true)) "init${keyUrls.size}.mp4"
                        else if (keyUrls.size == 1) "key.key" else "key${keyUrls.size}.key"
                        keyFileNames.add(keyFileName)
                        // The first pattern rewrites a quoted URI, the second an unquoted one; the
                        // second also matches the already rewritten URI="key.key" and rewrites it
                        // to the same text.
                        val localKeyUri = trimmed
                            .replace(Regex("URI=\"[^\"]+\""), "URI=\"$keyFileName\"")
                            .replace(Regex("URI=[^\\s,]+"), "URI=\"$keyFileName\"")
                        outputLines.add(localKeyUri)
                    } else {
                        outputLines.add(line)
                    }
                }
                trimmed.startsWith("#") -> {
                    expectSegment = trimmed.startsWith("#EXTINF", ignoreCase = true)
                    outputLines.add(line)
                }
                // A line counts as a segment if it holds a slash, starts with http, or directly
                // follows #EXTINF; any other non-tag line is copied unchanged.
                trimmed.contains('/') || trimmed.startsWith("http", ignoreCase = true) || expectSegment -> {
                    expectSegment = false
                    val segmentUrl = resolveUrl(trimmed, baseUri, baseDir)
                    segmentUrls.add(segmentUrl)
                    segmentIndex += 1
                    outputLines.add("$segmentIndex.ts")
                }
                else -> {
                    expectSegment = false
                    outputLines.add(line)
                }
            }
        }

        // Keys and init maps are fetched one by one before the playlist is written; any failure
        // aborts the whole cache.
        for (i in keyUrls.indices) {
            val keyData = downloadBytes(keyUrls[i])
            File(slotDir, keyFileNames[i]).writeBytes(keyData)
        }

        val m3u8Out = File(slotDir, "index.m3u8")
        m3u8Out.writeText(outputLines.joinToString("\n"), Charsets.UTF_8)

        // Clamped to 1 so an empty segment list cannot divide by zero; that case then fails the
        // no-segments check below.
        val totalSegments = segmentUrls.size.coerceAtLeast(1)
        var completedSegments = 0
        var failedSegments = 0
        // At most five segments download at once; failures are counted, not thrown, so one bad
        // segment does not cancel the others.
        val semaphore = Semaphore(5)
        coroutineScope {
            val deferred = segmentUrls.mapIndexed { i, url ->
                async {
                    semaphore.withPermit {
                        try {
                            File(slotDir, "${i + 1}.ts").apply {
                                if (!isFile || length() < 16L) writeBytes(downloadBytes(url))
                            }
                            // Counters and progress writes lock the store itself, the same monitor
                            // as upsert, which re-enters it safely from maybePersistProgress.
                            synchronized(this@VideoCacheStore) {
                                completedSegments++
                                val progress = (completedSegments + failedSegments).toFloat() / totalSegments
                                report(progress, false)
                                maybePersistProgress(record.copy(localPlaylist = m3u8Out.absolutePath, status = "downloading", progress = progress))
                            }
                        } catch (_: Exception) {
                            synchronized(this@VideoCacheStore) {
                                failedSegments++
                                val progress = (completedSegments + failedSegments).toFloat() / totalSegments
                                report(progress, false)
                            }
                        }
                    }
                }
            }
            deferred.awaitAll()
        }
        // Integer halving: with 10 segments, 5 failures pass and 6 throw.
        if (failedSegments > totalSegments / 2) throw IllegalStateException("下载失败：过多分片丢失 ($failedSegments/$totalSegments)")
        if (completedSegments == 0) throw IllegalStateException("没有成功下载任何分片")
        // The total counts every file in the slot, including cover, keys and the playlist.
        val totalSize = slotDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        upsert(record.copy(mu = playUrl, localDir = slotDir.absolutePath, localPlaylist = m3u8Out.absolutePath,
            status = "completed", totalBytes = totalSize, progress = 1f))
        report(1f, true)
        // Starts the server after completion, so a later playUri call finds it already running.
        ensureServer()
    }

    private fun extractKeyUri(line: String): String? {
        // A quoted value is tried first, so a URI whose value contains commas is read whole.
        Regex("""URI="([^"]+)"""").find(line)?.groupValues?.getOrNull(1)?.let { return it }
        Regex("""URI=([^\s,]+)""").find(line)?.groupValues?.getOrNull(1)?.let { return it }
        return null
    }

    private fun firstVariantUrl(body: String, baseUrl: String): String? {
        val baseUri = URI(baseUrl)
        val baseDir = baseUrl.substringBeforeLast('/', baseUrl)
        var afterStreamInf = false
        for (line in body.lineSequence()) {
            val t = line.trim()
            if (t.startsWith("#EXT-X-STREAM-INF", ignoreCase = true)) { afterStreamInf = true; continue }
            // Returns the first non-comment line after the first #EXT-X-STREAM-INF, whatever its
            // bandwidth.
            if (afterStreamInf && t.isNotEmpty() && !t.startsWith("#")) return resolveUrl(t, baseUri, baseDir)
        }
        return null
    }

    /** 相对地址解析失败时退回到按主机根路径或播放列表目录拼接 */
    private fun resolveUrl(url: String, baseUri: URI, baseDir: String): String {
        // Absolute http(s) addresses are returned untouched.
        if (url.startsWith("http://", true) || url.startsWith("https://", true)) return url
        return try {
            baseUri.resolve(url).toString()
        } catch (_: Exception) {
            if (url.startsWith("/")) "${baseUri.scheme}://${baseUri.host}$url" else "$baseDir/$url"
        }
    }

    private fun looksComplete(record: CacheRecord): Boolean {
        val playlist = File(record.localPlaylist)
        if (!playlist.isFile) return false
        // A non-playlist file only needs to be longer than 64 bytes.
        if (!playlist.name.endsWith(".m3u8", true)) return playlist.length() > 64L
        // Only non-comment lines are checked, so key and init files named inside tags are not
        // verified.
        val lines = runCatching { playlist.readText() }.getOrDefault("").lineSequence()
            .map(String::trim).filter(::isSegmentLine).toList()
        if (lines.isEmpty()) return false
        val missing = lines.count { name ->
            val file = record.localDir?.let { File(it, name) } ?: File(name)
            !file.isFile
        }
        // Up to 5% of segment files may be missing: of 40 lines, 2 missing passes and 3 fail.
        return missing.toFloat() / lines.size <= 0.05f
    }

    private fun cleanupStaleDownloading() {
        val fixed = list().map { r ->
            if (r.status != "downloading") return@map r
            // A leftover download is marked completed only if its playlist looks complete;
            // otherwise it is marked failed, and the list is always rewritten.
            if (File(r.localPlaylist).let { it.isFile && it.length() > 16L } && looksComplete(r)) {
                r.copy(status = "completed", progress = 1f)
            } else r.copy(status = "failed")
        }
        save(fixed)
    }

    /**
     * Any start error is turned into false instead of being thrown.
     */
    private fun ensureServer(): Boolean = runCatching {
        server.start()
        server.port > 0
    }.getOrDefault(false)

    private fun downloadBytes(url: String): ByteArray {
        val request = Request.Builder().url(url).get().build()
        // The whole body is read into memory; this is used for playlists, keys, covers and
        // segments.
        return AppHttp.downloadClient.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) throw IllegalStateException("下载失败 HTTP ${resp.code}")
            val body = resp.body ?: throw IllegalStateException("空响应")
            body.bytes()
        }
    }

    private fun downloadCover(url: String, baseDir: File) {
        val bytes = downloadBytes(url)
        val ext = when {
            url.contains(".png", true) -> ".png"
            url.contains(".webp", true) -> ".webp"
            else -> ".jpg"
        }
        File(baseDir, "cover$ext").writeBytes(bytes)
    }

    private fun downloadToFile(url: String, outFile: File, onProgress: ((Float) -> Unit)? = null) {
        val request = Request.Builder().url(url).get().build()
        AppHttp.downloadClient.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) throw IllegalStateException("下载失败 HTTP ${resp.code}")
            val body = resp.body ?: throw IllegalStateException("空响应")
            // Progress is only reported when the server sends a positive content length.
            val total = body.contentLength().takeIf { it > 0 } ?: -1L
            body.byteStream().use { input ->
                outFile.outputStream().use { out ->
                    val buf = ByteArray(64 * 1024)
                    var written = 0L
                    while (true) {
                        val n = input.read(buf)
                        // read returns -1 at end of stream; stopping on 0 as well ends the loop.
                        if (n <= 0) break
                        out.write(buf, 0, n)
                        written += n
                        if (total > 0L && onProgress != null) {
                            onProgress((written.toFloat() / total).coerceIn(0f, 1f))
                        }
                    }
                }
            }
        }
    }

    private fun reportProgress(key: String, callback: ((Float) -> Unit)?, progress: Float, force: Boolean = false) {
        val clamped = progress.coerceIn(0f, 1f)
        liveProgress[key] = clamped
        callback?.invoke(clamped)
        // A forced report resets the throttle clock, so a periodic write in the next 400 ms is
        // skipped.
        if (force) lastPersistAt = System.currentTimeMillis()
    }

    private fun isSegmentLine(line: String) = line.isNotEmpty() && !line.startsWith("#")

    private fun maybePersistProgress(record: CacheRecord) {
        val now = System.currentTimeMillis()
        // Writes closer than 400 ms to the last one are dropped; a write at 300 ms is skipped, one
        // at 450 ms goes through.
        if (now - lastPersistAt < 400L) return
        lastPersistAt = now
        upsert(record.copy(status = "downloading"))
    }

    /**
     * Equal ids with different episodes, such as 12#-1 and 12#3, get separate locks and progress
     * entries.
     */
    private fun recordKey(videoId: Int, episodeId: Int) = "$videoId#$episodeId"
    private fun slotKey(videoType: String, videoId: Int, episodeId: Int) =
        if (episodeId >= 0) "${videoType}_${videoId}_ep$episodeId" else "${videoType}_$videoId"

    private fun upsert(record: CacheRecord) {
        synchronized(this) {
            // A record with the same id and episode replaces the old one; ordering comes later
            // from cacheTime in list.
            val rest = list().filterNot { it.videoId == record.videoId && it.episodeIndex == record.episodeIndex }
            save(rest + record)
        }
    }

    private fun save(records: List<CacheRecord>) {
        // apply writes asynchronously, but the in-memory preferences change at once, so the next
        // list call sees it.
        sp.edit().putString(KEY, json.encodeToString(ListSerializer(CacheRecord.serializer()), records)).apply()
    }
}
