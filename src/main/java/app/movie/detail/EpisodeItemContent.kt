/*
 * Draws one square, rounded cell per episode position and wires its click to an
 * EpisodeSelectAction built from the selection, coroutine scope and shared states.
 */
package app.movie.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallerex.movie.data.model.Episode
import app.ui.window.AppTheme
import z.d_2
import z3.c_2

// One numbered cell of the episode picker grid; the current episode is highlighted.
@Composable
fun LazyGridItemScope.EpisodeItemContent(
    index: Int,
    episodes: List<Episode>,
    selection: EpisodeSelection,
    scope: c_2,
    currentState: MutableState<*>,
    listState: d_2,
    showSheetState: MutableState<Boolean>,
    playbackState: MutableState<*>,
    progressState: MutableState<*>,
) {
    val episode = episodes[index]
    // Selection is matched by position, not by episode: with selectedIndex 2 only the cell at
    // index 2 gets the surface color and bold text.
    val isSelected = index == selection.selectedIndex
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(8.dp))
            .background(if (isSelected) {
                AppTheme.SurfaceColor
            } else {
                Color.White.copy(alpha = 0.1f)
            })
            .clickable(onClick = remember(selection, index, scope, currentState, listState) {
                // The click handler is remembered against selection, index, scope, currentState
                // and listState only, so a new showSheetState, playbackState or progressState by
                // itself does not rebuild it and it keeps the ones it was first built with.
                EpisodeSelectAction(selection, index, scope, showSheetState, playbackState, currentState, listState, progressState)
            }),
        contentAlignment = Alignment.Center,
    ) {
        // The label is one-based, so index 0 shows 1.
        Text(text = (index + 1).toString(), color = Color.White, fontSize = 13.sp, fontWeight = if (isSelected) {
            FontWeight.Bold
        } else {
            FontWeight.Normal
        })
    }
}
