/*
 * Toggles the like for one movie. It calls the like API and ignores any failure, flips the id in
 * likeLongIds, and writes the resulting flag and adjusted count into Compose state.
 */
package app.movie.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.CoroutineScope

/**
 * 喜欢切换：调用点赞接口（失败忽略），切换本地喜欢集合并更新计数。
 * 计数状态为 MutableIntState。
 */
class LikeToggleAction(
    private val auth:           AuthManager,
    private val detail:         MovieDetail,
    private val likedState:     MutableState<Boolean>,
    private val likeCountState: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { auth.apis.movieLike(detail.id) }
        val newLiked = auth.likeLongIds.toggle(detail.id)
        likedState.value       = newLiked
        // The count moves by one and is clamped at zero, so unliking at 0 stays 0.
        likeCountState.intValue = (likeCountState.intValue + (if (newLiked) 1 else -1)).coerceAtLeast(0)
    }
}
