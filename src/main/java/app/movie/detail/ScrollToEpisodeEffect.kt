/*
 * Finds the target episode's position and, if found, passes it to G_2.t with the list state, then
 * collects a snapshot flow of the list state with an IndexMatchPredicate for that index, keeping
 * loadingState true throughout.
 */
package app.movie.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.rallerex.movie.data.model.Episode
import kotlinx.coroutines.flow.collectLatest
import z.G_2
import z.d_2

class ScrollToEpisodeEffect(
    private val episodesState: MutableState<List<Episode>>,
    private val targetEpisode: EpisodeKey,
    private val listState: d_2,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        loadingState.value = true
        try {
            val index = findCurrentIndex(episodesState.value, targetEpisode)
            // A negative index skips both steps.
            if (index >= 0) {
                G_2.t(listState, index)
                snapshotFlow(RepositoryValueSource(listState = listState))
                    .collectLatest(IndexMatchPredicate(targetEpisodeIndex = index, onMatch = null))
            }
        } finally {
            // Cleared in finally, so the flag also drops on cancellation or failure.
            loadingState.value = false
        }
    }
}
