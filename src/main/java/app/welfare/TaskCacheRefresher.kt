/*
 * Refreshes the task store from the remote APIs when onCacheCleared is true, and otherwise clears
 * its remote cache. It then increments clearTaskCache so that readers of the counter recompose.
 */
package app.welfare

import androidx.compose.runtime.MutableIntState
import auth.AuthManager

internal suspend fun TaskCacheRefresher(
    clearTaskCache: MutableIntState,
    authManager: AuthManager,
    onCacheCleared: Boolean,
) {
    if (onCacheCleared) {
        // Refresh failures are ignored; the counter is still bumped
        runCatching { authManager.taskStore.refreshRemote(authManager.apis) }
    } else {
        authManager.taskStore.clearRemoteCache()
    }
    clearTaskCache.intValue++
}
