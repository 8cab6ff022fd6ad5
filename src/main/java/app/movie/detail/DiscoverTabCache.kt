/*
 * Snapshot of one discover tab's items, paging state, error and creation time.
 */
package app.movie.detail

import com.rallerex.movie.data.model.VideoItem

data class DiscoverTabCache(
	val items: List<VideoItem>,
	val page: Int,
	val hasMore: Boolean,
	val error: String?,
	val fetchedAtMs: Long = System.currentTimeMillis(),
)
