/*
 * Calls onLoadMore each time the grid moves from not near its end to near it; collection keeps
 * running until the calling coroutine is cancelled.
 */
package app.ui.navigation

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun LoadVideosCoroutine(
    gridState: LazyGridState,
    items: List<VideoItem>,
    threshold: Int,
    onLoadMore: () -> Unit
) {
    snapshotFlow {
        val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        // With 40 items and threshold 6 this becomes true once the last visible index reaches 34;
        // an empty list never counts as near its end.
        items.isNotEmpty() && lastVisible >= items.size - threshold
    }
        .distinctUntilChanged()
        .collect { nearEnd ->
            if (nearEnd) onLoadMore()
        }
}
