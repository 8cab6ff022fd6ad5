/*
 * Searches the server for videos by keyword and shows the results in a three-column grid that
 * pages. SearchScreen keeps all its state in remembered holders and hands the same holders to
 * startSearch from every entry point: the IME action, the 搜索 label, a history chip through
 * runHistorySearch, and the two retries. keyword is the text in the field. query is what the
 * screen branches on and what both retries search with, so editing the field after a search does
 * not change what a retry fetches. The when block then picks one full-area view from these states
 * in a fixed order.
 */
package app.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cache.ui2.VideoGrid
import app.cache.ui2.startSearch
import app.home.actions.ActionHandler
import app.ui.UiComponents
import app.ui.window.LocalColorScheme
import app.ui.window.SurfaceColor
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CoroutineScope

/** A history chip: shows its keyword in the field and searches it. */
internal fun runHistorySearch(
    keywordItem: String,
    searching: MutableState<Boolean>,
    scope: CoroutineScope,
    repository: AuthManager,
    loading: MutableState<Boolean>,
    keyword: MutableState<String>,
    errorMessage: MutableState<String>,
    pager: MutableIntState,
    hasMore: MutableState<Boolean>,
    results: MutableState<List<VideoItem>>,
    historyKeywords: MutableState<List<String>>,
    query: MutableState<String>,
) {
    // The field is set first so its text matches the search. The chip's keyword is passed as it
    // is, without the trim that the 搜索 label applies.
    keyword.value = keywordItem
    scope.startSearch(repository, results, loading, searching, pager, errorMessage, hasMore, historyKeywords, query, keywordItem, newSearch = true)
}

/**
 * The search screen: a keyword field (IME search or the 搜索 button searches the server), the
 * saved keywords as chips with 清空 before the first search, and the results in pages. Back (the
 * arrow or the system back) calls onBack; a result card calls onOpen with its video.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchScreen(authManager: AuthManager, onBack: () -> Unit, onOpen: (VideoItem) -> Unit) {
    val colors = LocalColorScheme.current
    val scope = rememberCoroutineScope()
    val keyword = remember { mutableStateOf("") }
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf<List<VideoItem>>(emptyList()) }
    val loading = remember { mutableStateOf(false) }
    val searching = remember { mutableStateOf(false) }
    // Paging state begins at page 1 with hasMore true. startSearch receives both holders together
    // with the newSearch flag.
    val pager = remember { mutableIntStateOf(1) }
    val errorMessage = remember { mutableStateOf("") }
    val hasMore = remember { mutableStateOf(true) }
    // History is read from prefs only on the first composition. After that, changes reach the
    // screen only through this holder, which startSearch and the 清空 action both receive.
    val history = remember { mutableStateOf(authManager.prefs.historyKeywords()) }
    val gridState = remember { LazyGridState() }
    // This is remembered once, so the IME search action keeps the same state holders for the life
    // of the screen.
    val submit = remember { SearchKeyboardAction(keyword, scope, authManager, results, loading, searching, pager, errorMessage, hasMore, history, query) }
    // The system back and the arrow both call onBack, so the screen has a single exit path.
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().background(colors.background).statusBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 6.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.textPrimary,
                modifier = Modifier.clip(RoundedCornerShape(18.dp)).clickable(onClick = onBack).padding(8.dp).size(22.dp),
            )
            Box(
                modifier = Modifier.weight(1f).height(38.dp).clip(RoundedCornerShape(19.dp)).background(colors.surfaceVariant).padding(horizontal = 14.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The hint is drawn first in the Box, so the text field lies over it. It goes away
                // as soon as the field holds any character, spaces included.
                if (keyword.value.isEmpty()) {
                    Text("搜短剧、影视、短视频", color = colors.textSecondary, fontSize = 13.sp, maxLines = 1)
                }
                BasicTextField(
                    value = keyword.value,
                    onValueChange = { keyword.value = it },
                    singleLine = true,
                    textStyle = TextStyle(color = colors.textPrimary, fontSize = 14.sp),
                    cursorBrush = SolidColor(SurfaceColor),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = submit),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Spacer(Modifier.width(12.dp))
            Text(
                "搜索", color = SurfaceColor, fontSize = 14.sp,
                modifier = Modifier.clickable {
                    // A blank field does nothing. Otherwise the keyword is trimmed, so "  cat " is
                    // searched as "cat".
                    if (keyword.value.isNotBlank()) {
                        scope.startSearch(authManager, results, loading, searching, pager, errorMessage, hasMore, history, query, keyword.value.trim(), newSearch = true)
                    }
                },
            )
        }
        when {
            // The branches are tried in order: the spinner while searching, then history while no
            // query is set, then the empty and error states, and the grid last.
            searching.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = SurfaceColor)
            }
            // A blank query means no search has been made yet, so the history chips show. With no
            // saved keywords this branch draws nothing at all.
            query.value.isBlank() -> Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                if (history.value.isNotEmpty()) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text("搜索历史", color = colors.textPrimary, fontSize = 15.sp)
                        // The 清空 label hands kind 5 and the history holder to ActionHandler. The
                        // header and chips stay only while that list is non-empty.
                        Text(
                            "清空", color = colors.textSecondary, fontSize = 13.sp,
                            modifier = Modifier.clickable { ActionHandler(authManager, 5, history).invoke() },
                        )
                    }
                    Spacer(Modifier.height(12.dp))
                    // The chip content is rebuilt only when the palette changes. It captures state
                    // holders rather than their values, so it still reads the current history when
                    // drawn.
                    val chips = remember(colors) { HistoryChipsContent(history, colors, scope, authManager, searching, loading, keyword, errorMessage, pager, hasMore, results, query) }
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        chips(this)
                    }
                }
            }
            // SearchTask marks a new search with no results as "empty".
            errorMessage.value == "empty" -> UiComponents.EmptyState("没有找到相关内容", "换个关键词试试")
            // An error replaces the grid only when there are no results. A failure while loading a
            // later page therefore keeps the loaded videos on screen and leaves the retry to the
            // grid's onRetry. This retry restarts the current query as a new search.
            errorMessage.value.isNotBlank() && results.value.isEmpty() -> UiComponents.ErrorState(errorMessage.value) {
                scope.startSearch(authManager, results, loading, searching, pager, errorMessage, hasMore, history, query, query.value, newSearch = true)
            }
            else -> VideoGrid(
                videos = results.value,
                onVideoClick = { item, _ -> onOpen(item) },
                modifier = Modifier.fillMaxSize(),
                loadingMore = loading.value,
                onRetry = {
                    scope.startSearch(authManager, results, loading, searching, pager, errorMessage, hasMore, history, query, query.value, newSearch = false)
                },
                useDramaPoster = false,
                columns = 3,
                aspectRatio = 0.75f,
                header = null,
                state = gridState,
            )
        }
    }
}
