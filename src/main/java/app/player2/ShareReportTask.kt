package app.player2

import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem

/**
 * Reports a share of a short video. shortShare swallows its own errors.
 */
suspend fun ShareReportTask(auth: AuthManager, video: VideoItem) {
    auth.apis.shortShare(video.id)
}
