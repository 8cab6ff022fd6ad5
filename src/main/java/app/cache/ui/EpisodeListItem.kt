/*
 * Renders one row of a list by index, with the layout chosen by kind. Kind 0 shows a cache record
 * through CacheRecordRow with remembered click and long-click actions. Every other kind draws an
 * episode row tied to a pager, and highlights the row whose index equals the pager's current page.
 * The constructor fields are untyped and cast on each call, so the caller must pass types that
 * match the kind. The shared MutableState is handed to the long-click action or to the episode
 * select action, and the scope argument of invoke is never read.
 */
package app.cache.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.Palette
import com.rallerex.movie.data.model.CacheRecord
import image.CoverImage
import kotlinx.coroutines.CoroutineScope
import records.CacheRecordRow
import viewmodel.CacheViewModel

/**
 * Holds the arguments for both layouts; each invoke reads one record from records at the given
 * index.
 */
internal class EpisodeListItem(
    private val records: List<*>,
    private val owner: Any?,
    private val handler: Any?,
    private val state: MutableState<*>,
    private val kind: Int,
) {

    @Composable
    operator fun invoke(scope: Any, index: Int) {
        // Only 0 selects the cache row; any other value, negative ones included, takes the episode
        // branch.
        when (kind) {
            0 -> {
                // This branch needs records to be an ArrayList of CacheRecord, owner a
                // CacheViewModel and handler a three-argument function; otherwise the casts throw.
                val record = (records as ArrayList<*>)[index] as CacheRecord
                val viewModel = owner as CacheViewModel
                val onOpen = handler as Function3<*, *, *, *>
                // Keyed on record, view model and callback, so the click action is rebuilt only
                // when one of them changes.
                val onClick = remember(record, viewModel, onOpen) {
                    RecordClickAction(record, viewModel, onOpen, 0)
                }
                // Keyed only on the record; the state captured when the action is first built is
                // reused until the record changes.
                val onLongClick = remember(record) {
                    RecordLongClickAction(record, state)
                }
                CacheRecordRow(record, onClick, onLongClick)
            }
            else -> {
                val record = records[index] as CacheRecord
                val pagerState = owner as PagerState
                // For example, with index 2 and currentPage 2 the row gets the accent background,
                // bold title and the playing badge.
                val selected = index == pagerState.currentPage
                val title = record.title
                // isBlank also treats a whitespace-only title as missing, so the placeholder label
                // is used.
                var label = if (title.isBlank()) "未命名" else title
                // Append the episode number unless the title already carries it
                if (record.episodeIndex >= 0) {
                    // episodeIndex is zero-based here: 0 becomes the label for episode 1, and a
                    // negative index adds no suffix.
                    val episode = "第" + (record.episodeIndex + 1) + "集"
                    // The match is case-sensitive. With title "Show 第3集" and episodeIndex 2 the
                    // label stays unchanged; with title "Show" it becomes "Show · 第3集".
                    if (!label.contains(episode, false)) {
                        label = "$label · $episode"
                    }
                }
                val coroutineScope = handler as CoroutineScope
                // Keyed on scope, pager and index; the state object is not a key, so the first one
                // captured is kept.
                val onClick = remember(coroutineScope, pagerState, index) {
                    EpisodeSelectAction(coroutineScope, state, pagerState, index, 0)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(
                            if (selected) Palette.Accent.copy(alpha = 0.28f) else Color.White.copy(alpha = 0.08f),
                        )
                        .clickable(onClick = onClick)
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val coverUrl = record.coverUrl
                    // A blank URL is passed as null, so CoverImage receives no address at all
                    // rather than an empty one.
                    CoverImage(
                        if (coverUrl.isBlank()) null else coverUrl,
                        null,
                        Modifier
                            .size(44.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color.White.copy(alpha = 0.1f)),
                    )
                    Spacer(Modifier.width(10.dp))
                    // The weight makes the text column take the leftover width, which keeps the
                    // playing badge at the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = label,
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                        // This is the 1-based list position (index + 1), independent of
                        // episodeIndex, so it can differ from the episode number in the title.
                        Text(
                            text = "第" + (index + 1) + "条",
                            modifier = Modifier.padding(top = 2.dp),
                            color = Color.White.copy(alpha = 0.55f),
                            fontSize = 11.sp,
                        )
                    }
                    if (selected) {
                        Text(
                            text = "播放中",
                            color = Palette.Accent,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
    }
}
