/*
 * Caches the movie at the chosen quality with episode index -1, falling back to the title "正片"
 * when blank, and feeds progress into progressState through a FloatSeekHandler. On success it
 * marks the movie saved and shows a toast.
 */
package app.movie.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

suspend fun cacheMovie(
    authManager: AuthManager,
    movieDetail: MovieDetail,
    quality: String,
    context: Context,
    videoCacheManager: CoroutineScope,
    progressState: MutableFloatState,
    savedState: MutableState<Boolean>,
    savingState: MutableState<Boolean>
) {
    try {
        authManager.videoCache.cacheLong(
            videoId = movieDetail.id,
            title = movieDetail.title.ifBlank { "正片" },
            cover = movieDetail.cover,
            mu = quality,
            like = movieDetail.like,
            watch = movieDetail.watch,
            episodeIndex = -1,
            onProgress = FloatSeekHandler(videoCacheManager, progressState, 1)
        )
        savedState.value = true
        Toast.makeText(context, "缓存完成，下次将播本地", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // Coroutine cancellation is rethrown so the calling scope stops instead of showing an
        // error toast.
        if (e is CancellationException) throw e
        Toast.makeText(context, e.message ?: "缓存失败", Toast.LENGTH_SHORT).show()
    } finally {
        // Runs on success, failure and cancellation, so the saving flag is always cleared.
        savingState.value = false
    }
}
