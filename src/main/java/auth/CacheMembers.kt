package auth

import android.content.Context
import android.widget.Toast
import com.rallerex.movie.data.cache.VideoCacheStore
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem

/**
 * Caches one long video by its play address, recorded under the title and cover the cache screen
 * shows. Returns true once it is cached; a failure shows its message and returns false.
 */
suspend fun VideoCacheStore.download(
    context: Context,
    videoId: Int,
    url: String,
    episodeIndex: Int,
    title: String = "",
    cover: String = "",
    onProgress: (Float) -> Unit,
): Boolean = try {
    cacheLong(videoId, title, cover, url, episodeIndex = episodeIndex, onProgress = onProgress)
    Toast.makeText(context, "缓存完成", Toast.LENGTH_SHORT).show()
    true
} catch (e: Exception) {
    Toast.makeText(context, e.message ?: "缓存失败", Toast.LENGTH_SHORT).show()
    false
}

/** Caches one episode of a series, titled "title · episodeName" like cacheEpisode. */
suspend fun VideoCacheStore.download(
    context: Context,
    movieId: Int,
    episodeIndex: Int,
    url: String,
    title: String,
    episodeName: String,
    coverUrl: String,
    like: Int,
    watch: Int,
    onProgress: (Float) -> Unit,
): Boolean = try {
    val label = (if (title.isBlank()) "短剧" else title) + " · " + episodeName
    cacheLong(movieId, label, coverUrl, url, like, watch, episodeIndex, onProgress)
    Toast.makeText(context, "缓存完成，将播本地", Toast.LENGTH_SHORT).show()
    true
} catch (e: Exception) {
    Toast.makeText(context, e.message ?: "缓存失败", Toast.LENGTH_SHORT).show()
    false
}

/**
 * Caches the video of a list item: the detail's address (mu, else videoUrl) when there is a
 * detail, otherwise the item's.
 */
suspend fun AuthManager.cacheVideo(
    context: Context,
    detail: MovieDetail?,
    item: VideoItem,
    title: String,
    watch: Int,
    onProgress: (Float) -> Unit,
): Boolean {
    val source = if (detail != null) detail.mu.ifBlank { detail.videoUrl } else item.mu.ifBlank { item.videoUrl }
    val cover = detail?.cover?.takeUnless { it.isBlank() } ?: item.cover
    return try {
        videoCache.cacheLong(item.id, title, cover, source, item.like, watch, -1, onProgress)
        Toast.makeText(context, "缓存完成", Toast.LENGTH_SHORT).show()
        true
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "缓存失败", Toast.LENGTH_SHORT).show()
        false
    }
}
