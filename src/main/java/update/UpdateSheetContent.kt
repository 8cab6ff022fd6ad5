/*
 * Builds the update dialog's bottom sheet: a full-width column clipped to [shape] on
 * palette.sheet, padded at the sides and above the navigation bar. Its body is one of three
 * app.ui3 composables, chosen from loading and info, and the download state, messages and
 * callbacks pass through to UpdateInfoContent.
 */
package update

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.window.Palette
import app.ui3.CheckingUpdateMessage
import app.ui3.UpToDateMessage
import app.ui3.UpdateInfoContent
import com.rallerex.movie.data.model.ApkUpdateInfo

/**
 * The bottom sheet of the update dialog: the check in progress, "up to date" when there is no
 * info, otherwise the version with its download progress and action.
 */
@Composable
fun UpdateSheetContent(
    shape: RoundedCornerShape,
    palette: Palette,
    onDismiss: () -> Unit,
    dismissible: Boolean,
    onUpdate: () -> Unit,
    downloaded: Boolean,
    showDetails: Boolean,
    info: ApkUpdateInfo?,
    downloading: Boolean,
    progress: Int,
    loading: Boolean,
    message: String?,
    subMessage: String?,
) {
    // background comes before both paddings, so the sheet colour also fills the side margins and
    // the navigation-bar inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(palette.sheet)
            // Taps on the sheet itself must not reach the scrim below.
            .clickable(enabled = false) {}
            .padding(horizontal = 24.dp)
            .windowInsetsPadding(WindowInsets.navigationBars),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The branches are tried in order, so loading wins even when info is set: loading = true
        // with a non-null info still shows the checking message.
        when {
            loading -> CheckingUpdateMessage(palette.textPrimary, palette.textSecondary)
            // Only onDismiss reaches the up-to-date message; onUpdate is used only when info is
            // present.
            info == null -> UpToDateMessage(palette.textPrimary, palette.textSecondary, onDismiss)
            else -> UpdateInfoContent(
                info, downloading, progress, downloaded, message, subMessage, showDetails,
                palette.textPrimary, palette.textSecondary, palette.surfaceVariant, onUpdate, onDismiss,
            )
        }
    }
}
