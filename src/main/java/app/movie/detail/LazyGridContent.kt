/*
 * Fills a lazy grid with one cell per episode of the given DramaEntry, building a single
 * EpisodeItemContent that renders each cell by its index.
 */
package app.movie.detail

import app.cache.ui.CacheLambda
import app.cache.ui.IndexAccessLambda
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import keys.ItemKeyLambda
import scope.CoroutineScope2

/**
 * Implements the grid content function type, so an instance can be passed wherever a LazyGridScope
 * block is expected.
 */
internal class LazyGridContent(
    private val movieSection: DramaEntry,
    private val navigator: CoroutineScope2,
    private val selectedEpisodeState: MutableState<Any>,
    private val pagerState: PagerState,
    private val expandedState: MutableState<Any>,
    private val favoriteState: MutableState<Any>,
    private val playingState: MutableState<Any>,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val items = movieSection.episodes
        val itemKey = CacheLambda(1)
        val content = EpisodeItemContent(items, movieSection, navigator, selectedEpisodeState, pagerState, expandedState, favoriteState, playingState)
        // A null span leaves every cell at the grid's default single-cell width. The key and the
        // content type both derive from the same episodes list.
        scope.items(
            count = items.size,
            key = ItemKeyLambda(itemKey, 14, items),
            span = null,
            contentType = IndexAccessLambda(1, items),
            itemContent = { index -> content(this, index) },
        )
    }
}
