/*
 * Renders the sheet for switching the launcher icon: a bold title, a secondary hint line, then the
 * options from SettingOption.ALL laid out three per row. Each cell is an ActionRow, shown as
 * selected when its option equals selectedState. Its click handler is a PlayerActions instance
 * remembered for that option. The same selectedState drives the highlight and is handed to every
 * handler, so a click there changes which cell is marked on the next recomposition.
 */
package app.security

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Context
import com.rallerex.movie.data.prefs.AppPrefs
import app.cache.ui.PlayerActions
import app.ui.window.Palette
import app.ui3.AppIconOptionItem as ActionRow
import appicon.AppIconOption as SettingOption

class SettingsSheetContent(
    private val palette: Palette,
    private val appPrefs: AppPrefs,
    private val context: Context,
    private val onChange: () -> Unit,
    private val selectedState: MutableState<SettingOption>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // There is 20 dp on each side and 28 dp below the content.
        Column(modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp)) {
            Text("更换图标", color = palette.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                "\u5207\u6362\u540e\u684c\u9762\u56fe\u6807\u4e0e\u540d\u79f0\u4f1a\u53d8\u5316\uff0c\u90e8\u5206\u673a\u578b\u9700\u7a0d\u7b49\u51e0\u79d2",
                color = palette.textSecondary,
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.height(18.dp))
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // chunked(3) makes rows of three with a shorter last row; for example, seven
                // options give rows of 3, 3 and 1.
                val rows = SettingOption.ALL.chunked(3)
                for (row in rows) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        for (option in row) {
                            // The switch-icon click: select the option, store it, enable its
                            // activity-alias, toast, then onChange.
                            val onClick = remember(option, appPrefs, context, onChange) {
                                // The handler is rebuilt only when the option, prefs, context or
                                // onChange changes; the final 4 is passed as given.
                                PlayerActions(option, appPrefs, context, onChange, selectedState, 4)
                            }
                            // weight(1f) gives each cell an equal share of the row width.
                            ActionRow(option, option == selectedState.value, Modifier.weight(1f), onClick)
                        }
                        // Pad the last row so every cell keeps the same width
                        repeat(3 - row.size) {
                            // With seven options the last row holds one cell, so two spacers fill
                            // the other two thirds.
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}
