/*
 * Loads a movie's detail, stores it, parses its episode source into the episode list and copies
 * its like count into state. Any error other than cancellation is stored in loadingState as its
 * message.
 */
package app.movie.detail

import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.CoroutineScope
import app.ui3.ValueDecoder
import kotlinx.coroutines.CancellationException

/**
 * 加载短剧详情。
 *
 *  - 拉详情成功后，用 mu 解析为 episode list；mu 为空白时改用 videoUrl
 *  - 喜欢数直接采信详情返回的 like 字段
 */
class LoadDetailAction(
    private val auth:         AuthManager,
    private val movieId:      Int,
    private val loadingState: MutableState<String?>,
    private val detailState:  MutableState<MovieDetail?>,
    private val urlState:     MutableState<List<Episode>>,
    private val likeState:    MutableState<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Cleared first so a retry does not keep showing the previous error.
        loadingState.value = null
        try {
            val data = auth.apis.movieDetail(movieId)
            detailState.value = data
            val mu = data.mu
            // If parsing throws, detailState has already been set while loadingState receives the
            // message.
            urlState.value = ValueDecoder.parseEpisodes(if (mu.isBlank()) data.videoUrl else mu)
            likeState.value = data.like
        } catch (e: Exception) {
            // Rethrown so cancelling the scope is not turned into an error message.
            if (e is CancellationException) throw e
            loadingState.value = e.message
        }
    }
}
