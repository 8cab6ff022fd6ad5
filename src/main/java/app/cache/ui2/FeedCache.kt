package app.cache.ui2

import androidx.compose.runtime.MutableState
import auth.AuthManager

/**
 * Refreshes the ids of short videos whose offline copy is complete.
 */
fun markCompleted(auth: AuthManager, completedIds: MutableState<Set<Int>>) {
    completedIds.value = auth.videoCache.list()
        .filter { it.videoType == "short" && auth.videoCache.isCompleted(it.videoId) }
        .map { it.videoId }
        .toSet()
}
