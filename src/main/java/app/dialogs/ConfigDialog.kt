package app.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.ui.window.LocalColorScheme
import app.ui.window.SurfaceColor
import com.rallerex.movie.data.model.SystemConfig

/**
 * The official contact details from the system config (site, Telegram, email), each on its own
 * line; blank ones are left out.
 */
@Composable
fun ConfigDialog(config: SystemConfig?, onDismiss: () -> Unit) {
    val colors = LocalColorScheme.current
    val lines = listOfNotNull(config?.siteUrl, config?.telegram, config?.email).filter { it.isNotBlank() }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = colors.sheet,
        title = { Text("官方社群", color = colors.textPrimary) },
        text = { Text(lines.joinToString("\n"), color = colors.textSecondary) },
        confirmButton = { TextButton(onClick = onDismiss) { Text("知道了", color = SurfaceColor) } },
    )
}
