package app.movie.detail

import auth.AuthManager
import P.Y_2
import P.c0_2
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.CoroutineScope

internal class MovieLikeToggle(
    private val repository: AuthManager,
    private val detail: MovieDetail,
    private val liked: Y_2<Boolean>,
    private val likeCount: c0_2
) {
    suspend fun toggle(scope: CoroutineScope) {
        // A failed server call is swallowed, so the local like state and count flip either way.
        runCatching { repository.apis.movieLike(movieId = detail.id) }
        liked.value = repository.likeLongIds.toggle(detail.id)
        val next = likeCount.g() + if (liked.value) 1 else -1
        // The count never goes below zero, so unliking at 0 stays at 0.
        likeCount.h(next.coerceAtLeast(0))
    }

}
