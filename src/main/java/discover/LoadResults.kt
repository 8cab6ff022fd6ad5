package discover

// Results of CacheUi.loadMoreVideos: nothing more to load, a load already running (or a failed
// fetch), or the videos that were appended (the first commit's LoadResultPage).
object Idle

object Busy

typealias LoadSuccess = app.movie.detail.LoadResultPage
