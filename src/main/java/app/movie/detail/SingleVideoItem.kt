/*
 * Wraps one VideoItem as a VideoItemSource whose current video is always that item.
 */
package app.movie.detail

import com.rallerex.movie.data.model.VideoItem

internal data class SingleVideoItem(
    val item: VideoItem
) : VideoItemSource {
    override fun currentVideo(): VideoItem = item

    override fun toString(): String = "Single(item=$item)"
}
