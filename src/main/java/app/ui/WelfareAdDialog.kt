package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.movie.detail.WelfareAdContent
import app.movie.detail.runCountdown
import auth.AuthManager
import com.rallerex.movie.data.model.WelfareAd
import util.resolveUrl

/**
 * A player's welfare ad over the whole screen. runCountdown counts [seconds] (1 to 15) down once a
 * second; the ad can be closed (its label or back) only when the count reaches 0, and a tap on it
 * reports and opens it.
 */
@Composable
fun WelfareAdDialog(ad: WelfareAd, auth: AuthManager, seconds: Int, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val countdown = remember(ad) { mutableIntStateOf(seconds) }
    LaunchedEffect(ad) { runCountdown(seconds, countdown) }
    val canClose = countdown.intValue <= 0
    val imageUrl = remember(ad) { resolveUrl(auth.prefs.apiBase(), ad.displayCover()) }
    Dialog(
        onDismissRequest = { if (canClose) onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        WelfareAdContent(scope, auth, ad, context, imageUrl, canClose, onDismiss, countdown)
    }
}
