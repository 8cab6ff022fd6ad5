/*
 * Returns the cell composable for a grid index, rendering the video at that position through
 * VideoItemCard.
 */
package app.ui.navigation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import com.rallerex.movie.data.model.VideoItem

/**
 * The click adapter is remembered per handler and item, so each cell keeps one stable callback
 * until either changes.
 */
fun VideoItemListContent(
    items: List<VideoItem>,
    onItemClick: (VideoItem, Rect) -> Unit,
    enabled: Boolean,
    spacing: Float
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val currentItem = items[index]
    val callback = remember(onItemClick, currentItem) { VideoCallbackAdapter(onItemClick, 0, currentItem) }
    VideoItemCard(
        currentItem, callback, null, null, enabled, spacing
    )
}
