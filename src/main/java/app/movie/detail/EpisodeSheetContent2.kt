/*
 * Lays out the episode picker sheet as a column: a header row with the total count and a close
 * label, a divider, then a six-column grid that renders one EpisodeItemContent per episode and
 * forwards every shared state to it.
 */
package app.movie.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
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
import z.d_2
import z3.c_2

// Content of the episode picker bottom sheet: header with close button and the episode grid.
@Composable
fun ColumnScope.EpisodeSheetContent(
    selection: EpisodeSelection,
    scope: c_2,
    currentState: MutableState<*>,
    listState: d_2,
    showSheetState: MutableState<Boolean>,
    playbackState: MutableState<*>,
    progressState: MutableState<*>,
) {
    Column(modifier = Modifier.padding(bottom = 24.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The count comes from selection.episodes.size, so it follows the same list the grid
            // below iterates.
            Text(text = "选集 · 共 ${selection.episodes.size} 集", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Closing only sets showSheetState to false, and the remembered interaction source
            // with a null indication makes the label clickable without a ripple.
            Text(
                text = "关闭",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { showSheetState.value = false },
                ),
                color = Color.White.copy(alpha = 0.6f),
            )
        }
        HorizontalDivider(color = Color.White.copy(alpha = 0.12f))
        // Six fixed columns with height capped at 360dp: 40 episodes make 7 rows, and rows past
        // the cap scroll inside the grid rather than growing the sheet.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier.heightIn(max = 360.dp),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items are addressed by position with no key, and each cell gets the full list plus
            // its index, so every index passed lies in 0 until size.
            items(selection.episodes.size) { index ->
                EpisodeItemContent(index, selection.episodes, selection, scope, currentState, listState, showSheetState, playbackState, progressState)
            }
        }
    }
}
