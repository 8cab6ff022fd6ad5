package auth

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.movie.detail.DramaBundle
import app.movie.detail.LikeToggleAction
import app.movie.detail.LoadDetailAction
import app.movie.detail.ToggleFavoriteAction
import com.rallerex.movie.data.cache.VideoCacheStore
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking

// Members of AuthManager that the movie detail and drama screens call.

suspend fun AuthManager.loadDetail(id: Int): MovieDetail = apis.movieDetail(id)

// The detail with its episodes parsed from mu, or from videoUrl when mu is blank (LoadDetailAction);
// null when the load fails.
suspend fun AuthManager.loadDramaBundle(id: Int): DramaBundle? {
    val detail = mutableStateOf<MovieDetail?>(null)
    val episodes = mutableStateOf<List<Episode>>(emptyList())
    LoadDetailAction(this, id, mutableStateOf(null), detail, episodes, mutableStateOf(0)).invoke(scope)
    return detail.value?.let { DramaBundle(it, episodes.value) }
}

// LikeToggleAction: a failed server call is ignored; the local like set toggles either way. Returns
// the new state.
suspend fun AuthManager.toggleLike(id: Int): Boolean {
    val liked = mutableStateOf(false)
    LikeToggleAction(this, MovieDetail(id = id), liked, mutableIntStateOf(0)).invoke(scope)
    return liked.value
}

// The movie detail's favourite: runs ToggleFavoriteAction (server, local list and ids, task, toast)
// and returns the new state. That action stores the drama page's multi-episode item, so a movie just
// added is stored again as a movie (我的收藏 then opens its movie detail).
suspend fun AuthManager.toggleFavorite(context: Context, detail: MovieDetail): Boolean {
    val favorite = mutableStateOf(favLongIds.contains(detail.id))
    ToggleFavoriteAction(detail, this, context, mutableStateOf(emptyList()), favorite).invoke(scope)
    if (favorite.value) longFav.add(VideoItem(detail.id, detail.title, detail.cover, detail.like, detail.watch,
        videoUrl = detail.videoUrl, mu = detail.mu, categoryName = detail.categoryName))
    return favorite.value
}

// The drama pager's load-more: page 0 is the drama list's first page; a failed load gives no items
// (which ends the paging).
fun AuthManager.loadMoreDramas(page: Int): List<VideoItem> =
    runCatching { runBlocking { apis.movieDramaList(page + 1).list } }.getOrDefault(emptyList())

// Resumes the saved position once, then saves the position every 5 s while playing and once more
// when the page leaves (locally, and on the server when logged in).
// The player is touched only on the main thread, whichever thread the loads resume on.
// On leaving, ExoPlayerHolder.release() stops and clears the player before this coroutine's
// cancellation reaches the finally (which then reads 0), so the stop itself saves the position.
suspend fun AuthManager.trackWatchProgress(player: ExoPlayer, movieId: Int, episodeIndex: Int): Unit = withContext(Dispatchers.Main.immediate) {
    val saved = loadWatchProgress(movieId)
    if (saved != null && saved.episodeIndex.coerceAtLeast(0) == episodeIndex.coerceAtLeast(0) && saved.positionMs > 0L) {
        player.seekTo(saved.positionMs)
    }
    val onStop = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_IDLE && player.currentPosition > 0L) {
                saveWatchProgress(player.currentPosition, movieId, episodeIndex, player.duration.coerceAtLeast(0L))
            }
        }
    }
    player.addListener(onStop)
    try {
        while (true) {
            delay(5000L)
            if (player.isPlaying) {
                saveWatchProgress(player.currentPosition, movieId, episodeIndex, player.duration.coerceAtLeast(0L))
            }
        }
    } finally {
        player.removeListener(onStop)
        if (player.currentPosition > 0L) {
            saveWatchProgress(player.currentPosition, movieId, episodeIndex, player.duration.coerceAtLeast(0L))
        }
    }
}

// Loads the detail of id (EpisodeAction mode 0): first is the loading flag, second the failure flag.
suspend fun fetchDetail(manager: AuthManager, id: Int, first: MutableState<Boolean>, second: MutableState<Boolean>) {
    first.value = true
    second.value = runCatching { manager.apis.movieDetail(id) }.isFailure
    first.value = false
}
