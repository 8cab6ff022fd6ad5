/*
 * Helpers that hand text and links to the system: copyToClipboard puts plain text on the clipboard
 * and confirms it with a short toast, and openUrl starts a view intent for a link. ConfigDialog
 * reads the config's telegram, siteUrl and email and drops any blank one. Each remaining row gets
 * an open button and a copy button, built from ShareLambda with the row's kind and kind + 1.
 * Through @file:JvmMultifileClass these functions join the MovieUiHelpers JVM class, as
 * VideoSurface.kt does.
 */
@file:JvmName("MovieUiHelpers")
@file:JvmMultifileClass

package ui.movie

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.home.actions.ShareLambda
import app.ui.window.LocalColorScheme
import com.rallerex.movie.data.model.SystemConfig

// Copies text to the clipboard and shows the toast.
fun copyToClipboard(context: Context, text: String, toast: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The "text" argument is only the clip's label; the copied content is [text], and it replaces
    // whatever the clipboard held.
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
}

// Opens a link in another app; a link nothing can open is ignored.
fun openUrl(context: Context, url: String) {
    // A blank URL returns before any intent is built, so nothing starts and no error is raised.
    if (url.isBlank()) return
    // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity, and
    // runCatching drops the exception thrown when no installed app handles the URI.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

// The community dialog: the Telegram link, the site link and the e-mail of the config, each with
// the clicks of ShareLambda (0/1 Telegram open/copy, 2/3 site open/copy, 4 mail, 5 copy e-mail).
@Composable
fun ConfigDialog(config: SystemConfig?, onDismiss: () -> Unit) {
    val palette = LocalColorScheme.current
    val context = LocalContext.current
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(palette.surface)
                .padding(20.dp),
        ) {
            Text(text = "官方社群", color = palette.textPrimary, fontWeight = FontWeight.W700, fontSize = 16.sp)
            // Each row's kind is even (0, 2, 4), so kind + 1 is its copy action. With a null
            // config every value is empty, and only the title and the close button remain.
            val rows = listOf(
                Triple("Telegram", config?.telegram.orEmpty(), 0),
                Triple("官网", config?.siteUrl.orEmpty(), 2),
                Triple("邮箱", config?.email.orEmpty(), 4),
            )
            for ((label, value, kind) in rows) {
                if (value.isBlank()) continue
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                ) {
                    // weight(1f) gives the label column all the width the two buttons leave, which
                    // keeps the buttons at the right edge however long the value is.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = label, color = palette.textPrimary, fontSize = 14.sp)
                        Text(text = value, color = palette.textSecondary, fontSize = 12.sp)
                    }
                    val open = ShareLambda(context, kind, value)
                    val copy = ShareLambda(context, kind + 1, value)
                    // Only the e-mail row (kind 4) labels its first button 发邮件; the other rows
                    // read 打开.
                    TextButton(onClick = { open.invoke() }) { Text(text = if (kind == 4) "发邮件" else "打开") }
                    TextButton(onClick = { copy.invoke() }) { Text(text = "复制") }
                }
            }
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text(text = "关闭") }
        }
    }
}
