/*
 * Draws one circular avatar cell of a lazy grid for the sheet item at a given position. The cell
 * gets a ring border when that item's index equals the shared selected value, and taps are
 * reported through onSelect.
 */
package app.security

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.window.AppTheme
import ui.movie.AvatarImage
import app.ui3.SheetItem
import java.util.ArrayList

internal class BottomSheetItemsContent(
    private val items: ArrayList<SheetItem>,
    private val onSelect: (SheetItem) -> Unit,
    private val selectedState: MutableState<String>
) {
    @Composable
    fun render(scope: LazyGridItemScope, position: Int) {
        // position must lie within the items list, or indexing throws.
        val item = items[position]
        val isSelected = item.index == selectedState.value
        val shape = CircleShape
        // The click lambda is remembered per item and callback, so recomposition reuses it instead
        // of building a new one.
        val onClick = remember(item, onSelect) { { onSelect(item) } }
        Box(
            modifier = Modifier
                .height(60.dp)
                .clip(shape)
                .then(if (isSelected) Modifier.border(2.5.dp, AppTheme.SurfaceColor, shape) else Modifier)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            AvatarImage(item.index, null, 56)
        }
    }
}
