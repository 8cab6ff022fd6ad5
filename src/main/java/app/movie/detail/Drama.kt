package app.movie.detail

import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem

data class Drama(
    val item: VideoItem,
    val detail: MovieDetail,
    val episodes: List<Episode>,
    val epIndex: Int
) : VideoItemSource {
    /**
     * Returns item regardless of epIndex.
     */
    override fun currentVideo(): VideoItem = item
}

// A drama episode page, as the episode pager names it.
typealias DramaEntry = Drama
