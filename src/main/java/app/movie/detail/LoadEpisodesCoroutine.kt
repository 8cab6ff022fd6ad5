/*
 * Suspends until listState finishes animating its scroll to the item at index.
 */
package app.movie.detail

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToEpisode(listState: LazyListState, index: Int) {
    listState.animateScrollToItem(index)
}
