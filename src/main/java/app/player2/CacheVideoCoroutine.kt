/*
 * Caches one video through the AuthManager's videoCache, reporting progress into shared Compose
 * state and showing a toast for each outcome. onInterrupted holds the (id, progress) pair of the
 * download in flight and is cleared once caching ends, on cancellation as well. Progress callbacks
 * are posted to the main thread through coroutineScope. A successful run refreshes isCompleted
 * through markCompleted.
 */
package app.player2

import androidx.compose.runtime.MutableState
import android.content.Context
import android.widget.Toast
import app.cache.ui2.markCompleted
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun cacheVideo(
    videoItem: VideoItem,
    context: Context,
    role: AuthManager,
    onInterrupted: MutableState<Pair<Int, Float>?>,
    coroutineScope: CoroutineScope,
    isCompleted: MutableState<Set<Int>>,
) {
    // videoUrl is preferred, and mu is used only when videoUrl is blank.
    val url: String = videoItem.videoUrl.ifBlank { videoItem.mu }

    if (url.isBlank()) {
        Toast.makeText(context, "无缓存地址", Toast.LENGTH_SHORT)
            .show()
        return
    }
    // An id already marked completed stops here, before cacheShort is called.
    if (role.videoCache.isCompleted(videoItem.id)) {
        Toast.makeText(context, "已缓存", Toast.LENGTH_SHORT)
            .show()
        return
    }
    // Progress is set to 0 for this id before the download starts, so the UI can show the entry at
    // once.
    onInterrupted.value = videoItem.id to 0f
    Toast.makeText(context, "开始缓存", Toast.LENGTH_SHORT)
        .show()
    // runCatching also captures CancellationException; it is rethrown below after clearing progress.
    val result: Result<Unit> = runCatching {
        role.videoCache.cacheShort(
            videoItem.id,
            videoItem.title,
            videoItem.cover,
            url,
            videoItem.like,
            videoItem.watch,
            { progress: Float ->
                // Published on the main thread as one (id, progress) pair.
                @Suppress("UNCHECKED_CAST")
                coroutineScope.launch(Dispatchers.Main.immediate, block = ProgressPairJob(videoItem, progress, onInterrupted, null) as suspend CoroutineScope.() -> Unit)
            },
        )
    }
    // The Result is checked twice so that success and failure each get their own toast.
    val throwable: Throwable? = result.exceptionOrNull()
    if (throwable == null) {
        markCompleted(role, isCompleted)
        Toast.makeText(context, "缓存完成", Toast.LENGTH_SHORT)
            .show()
    }
    if (throwable != null) {
        // On cancellation, progress is cleared and the exception is rethrown so the caller ends as
        // cancelled; without the rethrow, a cancelled caller would go on and show a failure toast.
        if (throwable is CancellationException) {
            onInterrupted.value = null
            throw throwable
        }
        // Uses the exception's message, or fixed text when the message is null.
        Toast.makeText(context, throwable.message ?: "缓存失败", Toast.LENGTH_SHORT)
            .show()
    }
    // Reached after success and after ordinary failures.
    onInterrupted.value = null
}
