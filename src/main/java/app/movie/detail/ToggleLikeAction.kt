/*
 * Performs the same like toggle as the MutableIntState variant, but for a plain MutableState<Int>
 * count: an API call with failures ignored, then a flip in likeLongIds.
 */
package app.movie.detail

import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.CoroutineScope

/** 喜欢切换：调用点赞接口（失败忽略），切换本地喜欢集合并更新计数。 */
class ToggleLikeAction(
    private val auth:           AuthManager,
    private val detail:         MovieDetail,
    private val likedState:     MutableState<Boolean>,
    private val likeCountState: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { auth.apis.movieLike(detail.id) }
        val newLiked = auth.likeLongIds.toggle(detail.id)
        likedState.value     = newLiked
        // Clamped at zero: liking at 5 gives 6, and unliking at 0 stays 0.
        likeCountState.value = (likeCountState.value + (if (newLiked) 1 else -1)).coerceAtLeast(0)
    }
}
