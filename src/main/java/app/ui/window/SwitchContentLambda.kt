/*
 * Draws content in one of two modes selected by an integer. Mode 0 draws it directly, or inside a
 * full-size PrimaryColor box when animated is true. Any other mode wraps a mode-0 instance in
 * MaterialTheme with the app tokens.
 */
package app.ui.window

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

public class SwitchContentLambda(
    val animated: Boolean,
    val content: @Composable () -> Unit,
    val mode: Int,
) {
    @Composable
    fun Content() {
        when (mode) {
            0 -> {
                if (animated) {
                    Box(Modifier.fillMaxSize().background(PrimaryColor, RectangleShape), contentAlignment = Alignment.TopStart) {
                        content()
                    }
                } else {
                    content()
                }
            }
            else -> {
                MaterialTheme(colorScheme = colorSchemeTokens, typography = typographyTokens) {
                    // The recursion always ends here, because mode 0 never builds another
                    // instance.
                    SwitchContentLambda(animated, content, 0).Content()
                }
            }
        }
    }
}
