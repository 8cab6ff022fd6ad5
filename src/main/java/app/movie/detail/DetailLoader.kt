package app.movie.detail

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.MovieDetail
import auth.AuthManager
import app.ui3.ValueDecoder

class DetailLoader(
    private val repository: AuthManager,
    private val movieId: Int,
    private val errorState: MutableState<String?>,
    private val detailState: MutableState<MovieDetail?>,
    private val muUrlState: MutableState<List<Episode>?>,
    private val likeState: MutableState<Int>,
    private val inFavorites: MutableState<Boolean>,
    private val inWatchList: MutableState<Boolean>,
) {
    /**
     * One fetch fills every state. Any exception other than cancellation skips the remaining steps and stores only its
     * message, so states set before the throw keep their new values.
     */
    suspend fun load() {
        errorState.value = null
        try {
            val detail = repository.apis.movieDetail(movieId)
            detailState.value = detail
            val mu = detail.mu
            // Falls back to the plain video URL when no "mu" source is given.
            val videoSource = ValueDecoder.parseEpisodes(if (mu.isBlank()) detail.videoUrl else mu)
            muUrlState.value = videoSource
            likeState.value = detail.like
            // Membership is checked with detail.id, not the movieId passed in.
            inFavorites.value = repository.likeLongIds.contains(detail.id)
            inWatchList.value = repository.longFav.contains(detail.id)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            errorState.value = e.message
        }
    }
}
