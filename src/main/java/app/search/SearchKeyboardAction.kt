/*
 * Handles the text field's keyboard action by starting a fresh search for the typed keyword,
 * unless that keyword is blank.
 */
package app.search

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.cache.ui2.startSearch
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CoroutineScope

internal class SearchKeyboardAction(
    private val keyword: MutableState<String>,
    private val scope: CoroutineScope,
    private val repository: AuthManager,
    private val results: MutableState<List<VideoItem>>,
    private val loading: MutableState<Boolean>,
    private val searching: MutableState<Boolean>,
    private val pager: MutableIntState,
    private val errorMessage: MutableState<String>,
    private val hasMore: MutableState<Boolean>,
    private val history: MutableState<List<String>>,
    private val query: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(s: KeyboardActionScope) {
        // Empty or whitespace-only input does nothing, so no request is made and no state changes.
        if (keyword.value.isNotBlank()) {
            // The keyword is trimmed first, so "  cat " is searched and recorded as "cat";
            // newSearch = true asks for a search from the first page.
            scope.startSearch(repository, results, loading, searching, pager, errorMessage, hasMore, history, query, keyword.value.trim(), newSearch = true)
        }
    }
}
