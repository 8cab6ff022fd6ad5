/*
 * Sends an episode's watch position and duration through apis, swallowing anything thrown.
 */
package auth

suspend fun AuthManager.saveWatchProgress(movieId: Int, episodeId: Int, position: Long, duration: Long) {
    try { apis.movieProgressSave(movieId, episodeId, position, duration) } catch (e: Throwable) {}
}
