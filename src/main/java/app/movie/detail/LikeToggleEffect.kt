/*
 * Sends a like request for the item, then flips the locally kept like and adjusts the shown count
 * to match.
 */
package app.movie.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem

class LikeToggleEffect(
    private val authManager: AuthManager,
    private val item: VideoItem,
    private val likedState: MutableState<Boolean>,
    private val likeCount: MutableIntState,
) {
    suspend fun run() {
        // A failed request is ignored; the local like state is toggled anyway
        runCatching { authManager.apis.movieLike(item.id) }
        authManager.likeLongIds.toggle(item.id).also {
            likedState.value = it
            // The count moves one step toward the new state and is held at zero: unliking at 0
            // leaves 0.
            likeCount.intValue = maxOf(0, likeCount.intValue + if (likedState.value) 1 else -1)
        }
    }
}
