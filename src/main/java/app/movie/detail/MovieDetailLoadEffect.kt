/*
 * Fills the detail state once, preferring an already supplied result over a network fetch, and
 * reports fetch errors through errorState.
 */
package app.movie.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CancellationException

class MovieDetailLoadEffect(
    private val result: MovieDetailResult?,
    private val authManager: AuthManager,
    private val item: VideoItem,
    private val detailState: MutableState<MovieDetail?>,
    private val likeCount: MutableIntState,
    private val errorState: MutableState<String?>,
) {
    suspend fun run() {
        // A supplied detail is copied in along with its like count and ends the run before any
        // request.
        result?.detail?.let { detail ->
            detailState.value = detail
            likeCount.intValue = detail.like
            return
        }
        // A detail that is already loaded is kept and not fetched again.
        if (detailState.value != null) {
            return
        }
        errorState.value = null
        try {
            val detail = authManager.apis.movieDetail(item.id)
            detailState.value = detail
            likeCount.intValue = detail.like
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled effect stops instead of showing an error
            // message.
            if (e is CancellationException) throw e
            errorState.value = e.message
        }
    }
}
