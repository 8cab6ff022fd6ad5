/*
 * Feed entry that holds one video item for the pager.
 */
package app.player2

import com.rallerex.movie.data.model.VideoItem

internal data class Video(
    val item: VideoItem,
) : FeedEntry()
