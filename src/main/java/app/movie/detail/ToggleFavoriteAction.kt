/*
 * Toggles a movie in the followed list. It calls the favorite API and ignores failures, then
 * builds a VideoItem snapshot from the detail and toggles it in longFav. The result is mirrored
 * into favoriteState and favLongIds, and a toast reports it.
 */
package app.movie.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CoroutineScope

/**
 * 追剧切换：调用收藏接口（失败忽略），切换追剧列表与追剧 id 集合，并提示结果。
 */
class ToggleFavoriteAction(
    private val detail:           MovieDetail,
    private val auth:             AuthManager,
    private val context:          Context,
    private val episodeListState: MutableState<List<Episode>>,
    private val favoriteState:    MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { auth.apis.movieFav(detail.id) }
        // episodeCount comes from the currently loaded list, so 12 loaded episodes gives 12.
        val item = VideoItem(
            detail.id, detail.title, detail.cover, detail.like,
            detail.watch, videoUrl = detail.videoUrl,
            mu = detail.mu, isMultiEpisode = true,
            episodeCount = episodeListState.value.size
        )
        favoriteState.value = auth.longFav.toggle(item)
        // Only a new follow records the favorite task; unfollowing just removes the id.
        if (favoriteState.value) { auth.favLongIds.add(detail.id); auth.recordTask("favorite") }
        else                      auth.favLongIds.remove(detail.id)
        // Reads favoriteState after the toggle, so the toast reflects the new state.
        Toast.makeText(context, if (favoriteState.value) "已追剧" else "已取消追剧", Toast.LENGTH_SHORT).show()
    }
}
