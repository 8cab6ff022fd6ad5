package app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.ui.window.ContentSection
import app.ui2.ScreenState
import app.update.HomeScreen
import app.update2.SplashContent
import auth.AuthManager

/**
 * The root content that MainActivity sets: the app theme, the startup screen, then the home
 * screen.
 */
class CacheRecordHolder(private val container: AuthManager, private val kind: Int) {
    @Composable
    fun Content() {
        val screenState = remember { ScreenState() }
        var started by rememberSaveable { mutableStateOf(false) }
        ContentSection(true) {
            if (!started) {
                SplashContent(container, screenState) { started = true }
            } else {
                HomeScreen(
                    container, screenState,
                    onSearch = {}, onMovie = { _, _ -> }, onDrama = { _, _ -> }, playDialog = { _, _, _ -> },
                    onPlay = { _, _ -> }, onFav = {}, onCache = {}, onExtra = {}, onMore = {},
                    showStartupOverlay = false,
                )
            }
        }
    }
}
