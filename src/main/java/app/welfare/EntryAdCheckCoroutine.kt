package app.welfare

import androidx.compose.runtime.MutableState
import app.cache.ui2.awaitTasksReady
import app.cache.ui2.notifyDismissed
import di.AppContainer
import kotlinx.coroutines.CoroutineScope

// Tries to show the entry ad and opens the fallback when it was not shown.
class EntryAdCheckCoroutine(
    @JvmField val store: MutableState<Boolean>,
    @JvmField val container: AppContainer,
    @JvmField val request: MutableState<Boolean>,
    @JvmField val onFallback: () -> Unit,
    @JvmField val fallbackTarget: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // started is the Boolean from tryOpenEntryAd. The fallback opens only when it is false.
        val started = awaitTasksReady(store, container, request)
        if (!started) notifyDismissed(onFallback, fallbackTarget)
    }
}
