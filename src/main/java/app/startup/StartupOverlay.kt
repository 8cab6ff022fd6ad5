package app.startup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.ui2.ScreenState
import app.update2.SplashContent
import auth.AuthManager

/**
 * The startup screen drawn over the home screen. When [show] is false the startup already ran
 * before the home screen, and [onDone] is reported at once.
 */
@Composable
fun StartupOverlay(auth: AuthManager, showAds: Boolean, show: Boolean, onDone: () -> Unit) {
    if (show) {
        SplashContent(auth, remember { ScreenState() }, onDone)
    } else {
        LaunchedEffect(Unit) { onDone() }
    }
}
