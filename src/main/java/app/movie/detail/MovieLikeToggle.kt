/*
 * Toggles a like on a title: a server call whose failure is ignored, then a local id toggle that
 * sets the liked state and moves the count by one.
 */
package app.movie.detail

import auth.AuthManager
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.CoroutineScope

internal class MovieLikeToggle(
    private val repository: AuthManager,
    private val detail: MovieDetail,
    private val liked: MutableState<Boolean>,
    private val likeCount: MutableIntState
) {
    suspend fun toggle(scope: CoroutineScope) {
        runCatching { repository.apis.movieLike(id = detail.id) }
        liked.value = repository.likeLongIds.toggle(detail.id)
        val next = likeCount.intValue + if (liked.value) 1 else -1
        // Clamped so an unlike at a count of 0 stays 0 rather than -1.
        likeCount.intValue = next.coerceAtLeast(0)
    }

}
