package auth

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.movie.detail.DramaBundle
import app.movie.detail.ToggleFavoriteAction
import app.ui3.parseEpisodes
import com.rallerex.movie.data.cache.VideoCacheStore
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem

// Members of AuthManager that the movie detail and drama screens call.

suspend fun AuthManager.loadDetail(id: Int): MovieDetail = apis.movieDetail(id)

// The detail with its episodes parsed from mu, or from videoUrl when mu is blank.
suspend fun AuthManager.loadDramaBundle(id: Int): DramaBundle? {
    val detail = apis.movieDetail(id)
    return DramaBundle(detail, parseEpisodes(detail.mu.ifBlank { detail.videoUrl }))
}

// A failed server call is ignored; the local like set toggles either way. Returns the new state.
suspend fun AuthManager.toggleLike(id: Int): Boolean {
    runCatching { apis.movieLike(id) }
    return likeLongIds.toggle(id)
}

// Runs ToggleFavoriteAction (server, local list and ids, task, toast) and returns the new state.
suspend fun AuthManager.toggleFavorite(context: Context, detail: MovieDetail): Boolean {
    val favorite = mutableStateOf(favLongIds.contains(detail.id))
    ToggleFavoriteAction(detail, this, context, mutableStateOf(emptyList()), favorite).invoke(scope)
    return favorite.value
}

// Caches one long video (episode -1) and reports progress 0..1; true once it is complete.
suspend fun VideoCacheStore.download(
    context: Context,
    videoId: Int,
    url: String,
    episodeIndex: Int,
    onProgress: (Float) -> Unit,
): Boolean = runCatching {
    cacheLong(videoId, "", "", url, episodeIndex = episodeIndex, onProgress = onProgress)
    isCompleted(videoId, episodeIndex)
}.getOrDefault(false)

suspend fun AuthManager.cacheVideo(
    context: Context,
    detail: MovieDetail?,
    item: VideoItem,
    title: String,
    watch: Int,
    onProgress: (Float) -> Unit,
): Boolean = runCatching {
    val mu = (detail?.mu ?: "").ifBlank { detail?.videoUrl ?: "" }.ifBlank { item.mu.ifBlank { item.videoUrl } }
    videoCache.cacheLong(item.id, title, detail?.cover ?: item.cover, mu, item.like, watch, -1, onProgress)
    videoCache.isCompleted(item.id, -1)
}.getOrDefault(false)
