/*
 * Builds the content lambda for an animated overlay: a full-screen black scrim at 55% opacity
 * whose click calls onToggle only while expanded is false, with indication = null so taps show no
 * visual feedback.
 */
package app.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The click lambda is remembered per expanded and onToggle pair, so it is rebuilt only when either
 * changes.
 */
fun AnimatedToggleContent(onToggle: () -> Unit, expanded: Boolean): @Composable AnimatedVisibilityScope.() -> Unit = {
    val shift = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.55f))
    val interactionSource = remember { MutableInteractionSource() }
    val flip = remember(expanded, onToggle) { { if (!expanded) onToggle() } }
    // Scrim without ripple
    Box(modifier = shift.clickable(interactionSource = interactionSource, indication = null, onClick = flip))
}
