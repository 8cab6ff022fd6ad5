/*
 * Toggles whether a multi-episode title is favorited. A server call runs first and its failure is
 * ignored; then a local toggle decides the new state. That state drives the Compose value, the
 * favorite id set, a task record on adding, and a toast.
 */
package app.movie.detail

import android.content.Context
import android.widget.Toast
import auth.AuthManager
import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CoroutineScope

internal class MovieFavoriteToggle(
    private val detail: MovieDetail,
    private val itemRef: VideoItemSource,
    private val repository: AuthManager,
    private val context: Context,
    private val favorite: MutableState<Boolean>
) {
    suspend fun toggle(scope: CoroutineScope) {
        // Failures are swallowed, so the local toggle still runs when the request fails.
        runCatching { repository.apis.movieFav(id = detail.id) }
        // itemRef must be a Drama, or the cast for episodeCount throws.
        val shared = VideoItem(
            id = detail.id,
            title = detail.title,
            cover = detail.cover,
            like = detail.like,
            watch = detail.watch,
            videoUrl = detail.videoUrl,
            mu = detail.mu,
            isMultiEpisode = true,
            episodeCount = (itemRef as Drama).episodes.size
        )
        // The toggle's return value becomes the new favorite state.
        favorite.value = repository.longFav.toggle(shared)
        if (favorite.value) repository.favLongIds.add(detail.id) else repository.favLongIds.remove(detail.id)
        if (favorite.value) repository.recordTask("favorite")
        Toast.makeText(context, if (favorite.value) "已追剧" else "已取消追剧", Toast.LENGTH_SHORT).show()
    }

}
