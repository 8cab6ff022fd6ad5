/*
 * Restores the saved episode position once. After the episodes and the detail are loaded, it reads
 * the stored progress, scrolls the list to that episode, then marks the resume as done.
 */
package app.movie.detail

import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.MovieDetail
import auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState

class ResumeProgressLoader(
    private val hasResumeState: MutableState<Boolean>,
    private val episodesState: MutableState<List<String>>,
    private val detailState: MutableState<MovieDetail?>,
    private val repository: AuthManager,
    private val movieId: Int,
    private val seekCallback: LazyListState,
) {
    suspend fun load(scope: CoroutineScope) {
        if (hasResumeState.value || episodesState.value.isEmpty() || detailState.value == null) return
        val progress = runCatching { repository.loadWatchProgress(movieId) }.getOrNull()
        // The saved index is clamped to the list, so 9 with 4 episodes gives 3. Missing or failed
        // progress gives 0, which skips scrolling.
        val targetIndex = progress?.episodeIndex?.let { index ->
            index.coerceIn(0, episodesState.value.lastIndex)
        } ?: 0
        if (targetIndex > 0) {
            runCatching {
                seekCallback.scrollToItem(targetIndex)
            }
        }
        hasResumeState.value = true
    }
}
