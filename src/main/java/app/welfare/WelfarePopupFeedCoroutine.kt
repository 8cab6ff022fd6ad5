package app.welfare

import androidx.compose.runtime.MutableState
import auth.AuthManager
import app.ui3.ValueDecoder
import app.cache.ui2.awaitTasksReady
import app.cache.ui2.notifyDismissed
import com.rallerex.movie.data.model.WelfareAd
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads popup feed data. If [enabled] is false, notifies dismissed immediately.
 * If popups are off, the feed was already loaded or a popup is already set, it only
 * notifies dismissed when [ValueDecoder.isInitialized] is set, and returns.
 * Otherwise fetches the feed once and shows the ads that have a cover; when there are
 * none, waits on the task state and notifies dismissed if that reports false.
 */
suspend fun welfarePopupFeed(
    enabled: Boolean,
    popupEnabled: Boolean,
    repo: AuthManager,
    onDismiss: () -> Unit,
    popupTrigger: MutableState<Boolean>,
    feedLoaded: MutableState<Boolean>,
    hasPopup: MutableState<Boolean>,
    popupAds: MutableState<List<WelfareAd>>,
    tasksReady: MutableState<Boolean>
) {

        // When disabled, this always dismisses, whatever the ValueDecoder state.
        if (!enabled) {
            notifyDismissed(onDismiss, popupTrigger)
            return
        }

        if (!popupEnabled) {
            if (ValueDecoder.isInitialized) notifyDismissed(onDismiss, popupTrigger)
            return
        }

        // Once the feed is loaded or a popup is set, the fetch is not repeated. This dismisses
        // only when isInitialized.
        if (ValueDecoder.isInitialized || feedLoaded.value || hasPopup.value) {
            if (ValueDecoder.isInitialized) notifyDismissed(onDismiss, popupTrigger)
            return
        }

        // The two day keys are cleared only while isLoadingMore is still unset. Setting it first
        // keeps later calls from clearing them again.
        if (!ValueDecoder.isLoadingMore) {
            ValueDecoder.isLoadingMore = true
            val prefs = repo.prefs
            prefs.putString("entry_popup_day", "")
            prefs.putString("entry_icons_day", "")
        }
        if (!ValueDecoder.isPrefetching) {
            // A failed or null fetch yields an empty list, which is handled like having no cover
            // ads.
            val popupPayload = runCatching { repo.apis.welfareFeed(20, "popup") }
                .onFailure { if (it is CancellationException) throw it }.getOrNull().orEmpty()
            val popupCards = popupPayload.filter { !it.displayCover().isNullOrBlank() }
            if (popupCards.isNotEmpty()) {
                popupAds.value = popupCards
                feedLoaded.value = true
                // This returns without dismissing. feedLoaded makes later calls stop at the guard
                // above.
                return
            }
            // This is set only when no ad has a cover, so later calls skip the fetch and wait on
            // tasks.
            ValueDecoder.isPrefetching = true
        }

        val subRan = awaitTasksReady(hasPopup, repo, tasksReady)
        // This dismisses only when awaitTasksReady reports false.
        if (!subRan) notifyDismissed(onDismiss, popupTrigger)
}
