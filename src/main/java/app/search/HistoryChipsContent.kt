/*
 * Draws up to fifteen saved search keywords as rounded, tappable chips inside a flow row. It keeps
 * no state of its own: it reads historyKeywords on each composition and passes the same shared
 * mutable states it was built with to runHistorySearch when a chip is tapped. Because the list is
 * read through MutableState, replacing the history list redraws the chips.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.Palette
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalLayoutApi::class)
internal class HistoryChipsContent(
    private val historyKeywords: MutableState<List<String>>,
    private val chipStyle: Palette,
    private val scope: CoroutineScope,
    private val repository: AuthManager,
    private val searching: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val keyword: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val pager: MutableIntState,
    private val hasMore: MutableState<Boolean>,
    private val results: MutableState<List<VideoItem>>,
    private val query: MutableState<String>,
) {
    @Composable
    operator fun invoke(rowScope: FlowRowScope) {
        // Only the first 15 entries are shown, so a longer history is cut off and an empty one
        // draws no chips.
        for (keywordItem in historyKeywords.value.take(15)) {
            // Modifier order matters: clip comes first so the rectangular background and the click
            // ripple are rounded to 16 dp, and clickable comes before padding so the padded area
            // is also tappable.
            Text(text = keywordItem, modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(chipStyle.background, RectangleShape).border(0.5.dp, chipStyle.border.copy(alpha = 0.4f), RoundedCornerShape(16.dp)).clickable {
                runHistorySearch(keywordItem, searching, scope, repository, loading, keyword, errorMessage, pager, hasMore, results, historyKeywords, query)
            }.padding(horizontal = 12.dp, vertical = 8.dp), color = chipStyle.text, fontSize = 13.sp)
        }
    }
}
