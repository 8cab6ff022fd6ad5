/*
 * Builds the lambdas the episode grid hands to Compose: disposable wraps an EpisodeDisposeResult
 * around the given index, auth manager and states, and gridContent emits one EpisodeGridCell per
 * episode.
 */
package app.movie.detail

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.Episode
import kotlinx.coroutines.CoroutineScope
import z.d_2

object EpisodeGridFactory {
    fun disposable(
        index: Int,
        authManager: AuthManager,
        listState: d_2,
        episodesState: MutableState<List<Episode>>,
        selectedState: MutableState<*>,
    ): DisposableEffectScope.() -> DisposableEffectResult = {
        EpisodeDisposeResult(index, authManager, listState, episodesState, selectedState)
    }

    /**
     * The list is read from episodesState.value each time the builder runs, and keys come from
     * each episode's hashCode, so two episodes with equal hash codes would share a key, which lazy
     * grids do not allow.
     */
    fun gridContent(
        index: Int,
        episodesState: MutableState<List<Episode>>,
        selectedState: MutableState<*>,
        scope: CoroutineScope,
        listState: d_2,
    ): LazyGridScope.() -> Unit = {
        items(episodesState.value, key = { episode -> episode.hashCode() }) { episode ->
            EpisodeGridCell(episode, index, scope, listState, selectedState)
        }
    }
}
