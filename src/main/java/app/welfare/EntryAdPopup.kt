package app.welfare

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.window.LocalColorScheme
import auth.AuthManager
import com.rallerex.movie.data.model.WelfareAd

/**
 * The entry-ad popup: the popup feed is loaded once per session and its ads with a cover are shown
 * as a carousel (icon ads as the grid dialog). Opening an ad or closing ends it (LoadOnceAction); [onDismiss] runs
 * once when the popup is over or there is nothing to show.
 */
@Composable
fun EntryAdPopup(auth: AuthManager, enabled: Boolean, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val popupTrigger = remember { mutableStateOf(false) }
    val feedLoaded = remember { mutableStateOf(false) }
    val hasPopup = remember { mutableStateOf(false) }
    val popupAds = remember { mutableStateOf(emptyList<WelfareAd>()) }
    val tasksReady = remember { mutableStateOf(false) }
    LaunchedEffect(enabled) {
        welfarePopupFeed(enabled, true, auth, onDismiss, popupTrigger, feedLoaded, hasPopup, popupAds, tasksReady)
    }
    val ads = popupAds.value
    if (ads.isEmpty() || !feedLoaded.value) return
    // Shown once: closing hides it and marks the feed fetched for this session (later feeds skip
    // the fetch), then loads the task status and dismisses.
    val close: () -> Unit = { LoadOnceAction(scope, feedLoaded, hasPopup, auth, tasksReady, onDismiss, popupTrigger)() }
    val openAd = EntryAdOpenReference(scope, auth, context)
    val onAdClick: (WelfareAd) -> Unit = { ad ->
        openAd(ad)
        close()
    }
    val imageBase = auth.prefs.apiBase()
    Dialog(onDismissRequest = close, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        if (ads.all { it.resolvedLayout() == "icon" }) {
            WelfareDialogContent(close, ads, LocalColorScheme.current, ads.chunked(4), 4, onAdClick, imageBase)()
        } else {
            val pagerState = rememberPagerState { ads.size }
            AdCarouselContent(ads, pagerState, onAdClick, close, imageBase)
        }
    }
}
