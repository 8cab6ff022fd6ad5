package movie

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

/**
 * Loads the detail of the movie whose id the index state holds into movieData (/api/movie/detail),
 * with the loading flag set meanwhile; a failure leaves its message in the error state.
 */
class MovieLoadStep(
    private val auth: AuthManager,
    private val error: MutableState<Any?>,
    private val movieData: MutableState<Any?>,
    private val index: IntState,
    private val loading: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loading.value = true
        error.value = null
        try {
            movieData.value = auth.apis.movieDetail(index.intValue)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            error.value = e.message ?: "加载失败"
        } finally {
            loading.value = false
        }
    }
}
