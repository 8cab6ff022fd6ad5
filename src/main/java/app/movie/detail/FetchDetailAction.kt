/*
 * Re-fetches a movie's detail by id into detailState, and can be passed directly as a launch
 * block. loadingState is cleared first and receives the error message on failure.
 */
package app.movie.detail

import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/** 重新拉取详情。 */
class FetchDetailAction(
    private val auth:         AuthManager,
    private val movieId:      Int,
    private val loadingState: MutableState<String?>,
    private val detailState:  MutableState<MovieDetail?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = null
        try {
            detailState.value = auth.apis.movieDetail(movieId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            loadingState.value = e.message
        }
    }
}
