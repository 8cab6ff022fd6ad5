package discover

import com.rallerex.movie.data.model.VideoItem

// Results of CacheUi.loadMoreVideos: nothing more to load, a load already running (or a failed
// fetch), or the videos that were appended.
object Idle

object Busy

data class LoadSuccess(val items: List<VideoItem>)
