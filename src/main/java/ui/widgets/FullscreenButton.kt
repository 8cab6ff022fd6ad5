package ui.widgets

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.player.FullscreenLabel

/** The "全屏观看" button for a landscape video: the app's FullscreenLabel over the whole player. */
@Composable
fun FullscreenButton(aspectRatio: Float, onClick: () -> Unit, modifier: Modifier?) {
    BoxWithConstraints((modifier ?: Modifier).fillMaxSize()) {
        with(FullscreenLabel(aspectRatio, onClick)) { Content() }
    }
}
