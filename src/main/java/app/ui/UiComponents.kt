/*
 * Supplies the full-area states that list screens draw in place of their content: an error with a
 * retry button and an empty message with an optional icon. It also supplies a white info icon that
 * switches between filled and outlined. The two states centre their text in all the available
 * space with 24dp padding and take their colours from LocalColorScheme.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.Color
import app.ui.window.LocalColorScheme
import app.ui.window.SurfaceColor

/** Full-area states shared by the list screens: a load error with retry, and an empty list. */
object UiComponents {
    @Composable
    fun ErrorState(message: String?, onRetry: () -> Unit) {
        val colors = LocalColorScheme.current
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Null and blank messages both fall back to 加载失败, so null, "" and "  " all show the
            // same text.
            Text(message.orEmpty().ifBlank { "加载失败" }, color = colors.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(12.dp))
            // The button only calls onRetry; any reload is up to the caller.
            TextButton(onClick = onRetry) { Text("重试", color = SurfaceColor, fontSize = 14.sp) }
        }
    }

    @Composable
    fun EmptyState(title: String, body: String, icon: ImageVector? = null) {
        val colors = LocalColorScheme.current
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Without an icon its spacer is dropped too, so the title sits at the top of the
            // centred block.
            if (icon != null) {
                Icon(icon, contentDescription = null, tint = colors.textSecondary, modifier = Modifier.size(40.dp))
                Spacer(Modifier.height(12.dp))
            }
            Text(title, color = colors.textPrimary, fontSize = 15.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(6.dp))
            Text(body, color = colors.textSecondary, fontSize = 13.sp, textAlign = TextAlign.Center)
        }
    }

    @Composable
    fun InfoToggleIcon(visible: Boolean) {
        // The icon is filled when visible is true and outlined otherwise, and the content
        // description switches with it between 收起信息 and 展开信息.
        Icon(
            if (visible) Icons.Filled.Info else Icons.Outlined.Info,
            contentDescription = if (visible) "收起信息" else "展开信息",
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
    }
}
