/*
 * Shows a bottom sheet for choosing the app icon, and draws a selectable tile for an icon option.
 * AppIconDialog keeps the chosen option in remembered state, seeded from the id saved in prefs. It
 * passes that state, with prefs, context and onDismiss, to SettingsSheetContent, and calls the
 * result inside the sheet. AppIconOptionItem draws one tile whose border and label follow
 * selected, and calls onClick when tapped.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.security.SettingsSheetContent
import app.ui.window.LocalColorScheme as LocalAppPalette
import app.ui.window.SurfaceColor as AccentColor
import appicon.AppIconOption
import com.rallerex.movie.data.prefs.AppPrefs

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppIconDialog(prefs: AppPrefs, onDismiss: () -> Unit) {
    val palette = LocalAppPalette.current
    val context = LocalContext.current
    // skipPartiallyExpanded makes the sheet open fully, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // remember has no keys, so prefs is read only on first composition. A later change to the
    // saved id does not reset the selection while the sheet stays shown.
    val selectedIcon = remember { mutableStateOf(AppIconOption.fromId(prefs.appIconId())) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = palette.sheet,
    ) {
        // SettingsSheetContent returns a function that is called at once with the sheet's column
        // scope, so its content is laid out inside that column.
        SettingsSheetContent(palette, prefs, context, onDismiss, selectedIcon)(this)
    }
}

@Composable
fun AppIconOptionItem(option: AppIconOption, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    val palette = LocalAppPalette.current
    // The tile colour is chosen by ordinal, so reordering AppIconOption entries changes which
    // colour each option gets. An ordinal above 4 throws, and ordinal 0 gets a transparent tile.
    val tileColor = when (option.ordinal) {
        0 -> Color.Transparent
        1 -> Color(0xFF2C2C2E)
        2 -> Color(0xFF1B6CA8)
        3 -> Color(0xFFF5C542)
        4 -> Color(0xFF5AC8A8)
        else -> throw NoWhenBranchMatchedException()
    }
    // The Default preview fills the 52 dp tile and is cropped. Other previews are drawn at 44 dp
    // and fitted, which leaves (52 - 44) / 2 = 4 dp on each side.
    val isDefault = option == AppIconOption.Default
    val shape = RoundedCornerShape(14.dp)
    Column(
        modifier = modifier
            .clip(shape)
            .background(palette.card)
            .then(if (selected) Modifier.border(1.5.dp, AccentColor, shape) else Modifier)
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.size(52.dp).clip(RoundedCornerShape(12.dp)).background(tileColor),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(option.previewResId),
                contentDescription = option.label,
                modifier = if (isDefault) Modifier.size(52.dp) else Modifier.size(44.dp),
                contentScale = if (isDefault) ContentScale.Crop else ContentScale.Fit,
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = option.label,
            color = if (selected) AccentColor else palette.textSecondary,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
        )
    }
}
