/*
 * Caches one episode through the auth manager's video cache and drives three Compose states around
 * it. Progress flows into progressState while caching runs, downloadedState becomes true only on
 * success, and downloadingState is cleared in every outcome.
 */
package app.movie.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

internal suspend fun cacheEpisode(
    authManager: AuthManager,
    index: Int,
    title: String,
    episodeName: String,
    url: String,
    referer: String,
    concurrency: Int,
    preferTransportQuality: Int,
    minTransportQuality: Int,
    context: Context,
    scope: CoroutineScope,
    progressState: MutableFloatState,
    downloadedState: MutableState<Boolean>,
    downloadingState: MutableState<Boolean>,
) {
    try {
        val label = (if (title.isBlank()) "短剧" else title) + " · " + episodeName
        authManager.videoCache.cacheLong(
            index,
            label,
            url,
            referer,
            concurrency,
            preferTransportQuality,
            minTransportQuality,
            FloatSeekHandler(scope, progressState, 1),
        )
        downloadedState.value = true
        Toast.makeText(context, "缓存完成，将播本地", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops; any other failure only
        // shows its message, or a fallback text when the message is null.
        if (e is CancellationException) throw e
        Toast.makeText(context, e.message ?: "缓存失败", Toast.LENGTH_SHORT).show()
    } finally {
        downloadingState.value = false
    }
}
