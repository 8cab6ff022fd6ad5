/*
 * Renders an episode picker inside a column-scoped sheet: a header with the episode count and a
 * close label, a divider, then a six-column grid with one numbered cell per entry of
 * episodesState. Picking a cell or the close label sets sheetVisible to false. Picking a cell also
 * scrolls playerController to the same index, so the list behind playerController must order its
 * items like episodesState.
 */
package app.movie.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.EpisodeSheetContent(
    movieId: Int,
    episodesState: MutableState<List<String>>,
    sheetVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    playerController: LazyListState,
) {
    Column(
        modifier = Modifier.padding(bottom = 24.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "选集 · 共 ${episodesState.value.size} 集",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // The close label uses a remembered interaction source with no indication, so tapping
            // it shows no ripple.
            Text(
                text = "关闭",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    sheetVisible.value = false
                },
                color = Color.White.copy(alpha = 0.6f),
            )
        }
        HorizontalDivider(color = Color.White.copy(alpha = 0.12f))
        // The grid is capped at 360 dp tall, so long lists scroll inside it; with 6 columns, 30
        // episodes fill five rows.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier.heightIn(max = 360.dp),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Only the position is used; each episode's string is ignored here.
            itemsIndexed(
                episodesState.value,
            ) { index, _ ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 42.dp)
                        .clickable {
                            // The scroll is an animated suspend call, so it is launched in the
                            // caller's scope rather than run in the click handler.
                            sheetVisible.value = false
                            scope.launch { playerController.animateScrollToItem(index) }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // Labels are one-based, so index 0 is shown as episode 1.
                    Text(
                        text = "第${index + 1}集",
                        fontSize = 13.sp,
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
