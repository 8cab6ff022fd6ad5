/*
 * Classifies a watch by its progress and duration, sends the result through shortSignal, and may
 * record a watch task.
 */
package app.player2

import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem

class WatchReportContinuation(
    val progress: Float,
    val durationMs: Long,
    val holder: AuthManager,
    val item: VideoItem,
) {
    suspend operator fun invoke() {
        val st = if (progress >= 0.85f) "complete" else if (durationMs < 2500L && progress < 0.2f) "skip" else "dwell"
        holder.apis.shortSignal(item.id, st, durationMs, progress)
        // For example, a dwell of 9000 ms records a task, while one of 3000 ms does not.
        if (st == "complete" || (st == "dwell" && durationMs >= 8000L)) holder.recordTask("watch")
    }
}
