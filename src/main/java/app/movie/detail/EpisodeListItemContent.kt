/*
 * Draws one square, numbered cell of an episode list and lets a tap select that episode. The cell
 * shows only the one-based number, so index 0 reads "1". Highlighting comes from comparing index
 * with selectedIndex, while a tap writes selectedIndexState and then animates listState to the
 * same index in coroutineScope.
 */
package app.movie.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.window.SurfaceColor as AccentColor
import com.rallerex.movie.data.model.Episode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.EpisodeListItemContent(
    episodes: List<Episode>,
    selectedIndex: Int,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    selectedIndexState: MutableState<Int>,
    index: Int
) {
    val episode = episodes[index]
    val selected = index == selectedIndex

    // Remembered per scope, list state and index, so recomposition reuses one click lambda; the
    // selection is written before the scroll is launched, so the highlight changes without waiting
    // for the animation.
    val onClick = remember<() -> Unit>(coroutineScope, listState, index) {
        {
            selectedIndexState.value = index
            coroutineScope.launch {
                listState.animateScrollToItem(index)
            }
        }
    }

    // aspectRatio(1f) makes the height equal to the width the parent gives.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(8))
            .background(if (selected) AccentColor else Color.White.copy(alpha = 0.1f))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "${index + 1}",
            fontSize = 13.sp,
            color = Color.White,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
