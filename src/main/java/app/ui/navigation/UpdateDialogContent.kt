/*
 * Builds the content of an update prompt panel: a handle bar, a row with logo, title, status text,
 * a primary action and a close icon, then a progress bar while downloading. The downloading, ready
 * and idle states choose the texts and which controls respond to taps. Downloading takes
 * precedence over ready when both are true. The same button calls onUpdate whether it currently
 * reads as update or install, so the caller decides what a tap means from its own state.
 */
package app.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallerex.movie.data.model.ApkUpdateInfo
import app.ui.window.Palette
import app.ui.window.SurfaceColor

/**
 * The returned lambda captures these arguments by value, so showing new progress or a new state
 * requires building a new lambda.
 */
internal fun UpdateDialogContent(
    shape: RoundedCornerShape,
    palette: Palette,
    downloading: Boolean,
    progress: Int,
    ready: Boolean,
    onUpdate: () -> Unit,
    onClose: () -> Unit,
    updateInfo: ApkUpdateInfo
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val edge = Modifier
        .fillMaxWidth()
        .shadow(16.dp, shape)
        .clip(shape)
        .background(palette.surface)
        .padding(horizontal = 16.dp)
        .padding(top = 14.dp)
    Column(modifier = edge) {
        // Drag handle
        Box(
            Modifier
                .align(Alignment.CenterHorizontally)
                .width(36.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(palette.textSecondary.copy(alpha = 0.35f))
        )
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppLogo()
            Spacer(Modifier.width(12.dp))
            // Taking the remaining width lets the title and status shrink and ellipsize instead of
            // pushing the action and close controls off the row.
            Column(Modifier.weight(1f)) {
                Text(
                    text = "红豆 ${updateInfo.latestVersion} 可用",
                    color = palette.textPrimary, fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Downloading is checked first, so a true ready flag is ignored during a download;
                // in the idle case a blank update message falls back to a fixed text.
                val body = when {
                    // A progress of 45 shows 45%, while a value outside 0..100, such as -1, shows
                    // the downloading text without a percentage.
                    downloading -> if (progress in 0..100) "正在下载 $progress%" else "正在下载…"
                    ready -> "安装包已就绪，点击安装"
                    else ->
                        updateInfo.updateMessage.ifBlank {
                            "更新后体验更好"
                        }
                }
                Text(
                    body,
                    Modifier.padding(top = 2.dp),
                    palette.textSecondary,
                    12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            Spacer(Modifier.width(10.dp))
            val primary = when {
                downloading -> "…"
                ready -> "安装"
                else -> "更新"
            }
            // While downloading, the label is dimmed to the secondary text color to match its
            // disabled click.
            val primaryColor = if (downloading) palette.textSecondary else SurfaceColor
            // Both this action and the close icon ignore taps while downloading, so the panel
            // cannot be dismissed from here until the download ends.
            Text(
                primary,
                Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .clickable(enabled = !downloading, onClick = onUpdate)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                primaryColor,
                14.sp,
                fontWeight = FontWeight.Bold
            )
            Icon(
                Icons.Default.Close, "关闭",
                Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .clickable(enabled = !downloading, onClick = onClose)
                    .padding(4.dp),
                palette.textSecondary
            )
        }
        // The progress bar and its spacer exist only during a download, so the panel grows by that
        // height while downloading.
        if (downloading) {
            Spacer(Modifier.height(12.dp))
            val barModifier = Modifier.fillMaxWidth().height(3.dp).clip(RoundedCornerShape(2.dp))
            // The lambda form converts progress to a fraction, so 45 becomes 0.45.
            LinearProgressIndicator(
                progress = { progress / 100f },
                modifier = barModifier,
                color = SurfaceColor,
                trackColor = palette.surfaceVariant
            )
        }
        Spacer(Modifier.height(10.dp))
        // Adds space equal to the navigation bar inset, which keeps the panel's content clear of
        // the system navigation bar.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
    }
}
