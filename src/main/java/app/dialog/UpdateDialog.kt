/*
 * Slides the update sheet in and out from the bottom edge. It passes the download state
 * (downloading, progress, ready) and both callbacks straight through to UpdateDialogContent, and
 * adds only the rounded top shape and the current color scheme.
 */
package app.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.navigation.UpdateDialogContent
import app.ui.window.LocalColorScheme
import com.rallerex.movie.data.model.ApkUpdateInfo

/** The forced-update sheet, sliding in from the bottom while [visible]. */
@Composable
fun UpdateDialog(
    info: ApkUpdateInfo,
    visible: Boolean,
    downloading: Boolean,
    progress: Int,
    ready: Boolean,
    onUpdate: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    // slideInVertically { it } starts the content offset by its own full height, so the sheet
    // rises from below the screen, and the exit runs the same path in reverse. UpdateDialogContent
    // is called here during composition, and its returned value becomes the animated content.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically { it },
        exit = slideOutVertically { it },
        content = UpdateDialogContent(
            RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            LocalColorScheme.current,
            downloading,
            progress,
            ready,
            onUpdate,
            onClose,
            info,
        ),
    )
}
