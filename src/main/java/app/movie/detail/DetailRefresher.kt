/*
 * Refetches one movie's detail into a shared state. The error is cleared and the loading flag is
 * set to false up front, then the fetched detail replaces the old one.
 */
package app.movie.detail

import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.MovieDetail
import auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

class DetailRefresher(
    private val repository: AuthManager,
    private val movieId: Int,
    errorState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    detailState: MutableState<MovieDetail?>,
) {
    private val detailState = detailState
    private val errorState = errorState
    private val loadingState = loadingState

    suspend fun refresh(scope: CoroutineScope) {
        errorState.value = null
        loadingState.value = false
        // On a failure other than cancellation only the message is stored, and the early return
        // leaves detailState holding its previous value.
        detailState.value = try {
            repository.apis.movieDetail(movieId)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            errorState.value = e.message
            return
        }
    }
}
