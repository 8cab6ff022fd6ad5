/*
 * Keeps a Compose state in step with the video cache by re-reading the whole record list in a loop
 * until the coroutine is cancelled.
 */
package app.cache.ui

import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.CacheRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class CachePollingCoroutine(
    val authManager: AuthManager,
    val recordsState: MutableState<List<CacheRecord>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Poll more often while a record is still downloading
        while (coroutineScope.isActive) {
            recordsState.value = authManager.videoCache.list()
            val hasDownloading = recordsState.value.any { item -> item.status == "downloading" }
            // Waits 300 ms if any record is downloading, otherwise 1200 ms.
            delay(if (hasDownloading) 300L else 1200L)
        }
    }
}
