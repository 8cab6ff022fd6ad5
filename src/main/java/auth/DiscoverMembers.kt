package auth

import android.content.Context
import app.movie.detail.DiscoverSyncJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs DiscoverSyncJob: records the "discover" task, then prewarms the player pool. */
suspend fun AuthManager.startMenuSelectionJob(context: Context) = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    val job = DiscoverSyncJob(this@startMenuSelectionJob, context, null) as suspend CoroutineScope.() -> Unit
    job(this)
}
