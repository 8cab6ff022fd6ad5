/*
 * Renders one of three button or chip bodies chosen by kind and reinterprets the two states for
 * each kind. In kinds 0 and 2, a true firstState is a busy flag and takes priority over whatever
 * secondState holds. In kind 1, firstState holds the category list and secondState holds the
 * selected id, which the chips both read and write.
 */
package app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallerex.movie.data.model.WelfareCategory
import app.cache.ui2.CacheUi
import app.ui.window.SurfaceColor

// Shared content lambda: bind button label, welfare category chips, or download button label.
class WelfareButtonLambda(val firstState: State<*>, val secondState: MutableState<*>, val kind: Int) {

    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            // secondState must be a MutableIntState here. A value of 0 gives the bind label, and
            // any other value gives the register-and-bind label.
            0 -> Text(
                if (firstState.value as Boolean) "请稍候…"
                else if ((secondState as MutableIntState).intValue == 0) "绑定账号" else "注册并绑定",
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.6.sp
            )

            // Because padding comes after horizontalScroll, the 16dp inset scrolls together with
            // the chips.
            1 -> Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each item must be a WelfareCategory, or the cast throws.
                for (item in firstState.value as List<*>) {
                    val category = item as WelfareCategory
                    val selectedId = secondState as MutableIntState
                    // The click handler is remembered per category and writes that category's id
                    // into selectedId, which recomposes every chip with the new selection.
                    val onClick = remember(category) { { selectedId.intValue = category.id } }
                    // A chip shows as selected when its id matches, so categories that share an id
                    // highlight together.
                    CacheUi.renderChip(category.name, selectedId.intValue == category.id, null, onClick)
                }
            }

            else -> Text(
                if (firstState.value as Boolean) "下载中…"
                else if (secondState.value as Boolean) "立即安装" else "立即下载",
                color = SurfaceColor
            )
        }
    }
}
