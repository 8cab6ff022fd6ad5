/*
 * Describes a lazy grid's contents: an optional header, one cell per video and an optional empty
 * footer. The header and footer each span index columns. Each cell's content comes from
 * VideoItemListContent.
 */
package app.ui.navigation

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import com.rallerex.movie.data.model.VideoItem

class VideoGridContent(
    private val header: (@Composable () -> Unit)?,
    private val items: List<VideoItem>,
    private val showFooter: Boolean,
    private val index: Int,
    private val itemContent: (VideoItem, Rect) -> Unit,
    private val highlight: Boolean,
    private val spacing: Float
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGrid: LazyGridScope) {
        val header = header
        if (header != null) {
            lazyGrid.item(
                key = "grid_header",
                span = { GridItemSpan(index) },
                content = { header() }
            )
        }
        // Keys come from item ids, which lazy grids require to be unique; a null content type puts
        // every cell in one reuse pool.
        lazyGrid.items(
            count = items.size,
            key = { i -> items[i].id },
            contentType = { null },
            itemContent = VideoItemListContent(items, itemContent, highlight, spacing)
        )
        if (showFooter) {
            // Adds an item with empty content after all cells.
            lazyGrid.item(span = { GridItemSpan(index) }, content = {})
        }
    }
}
