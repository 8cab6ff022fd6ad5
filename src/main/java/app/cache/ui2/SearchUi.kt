package app.cache.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.search.SearchTask
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches one SearchTask in this scope: a new search for keyword (newSearch), or the next page
 * of the keyword stored in query.
 */
fun CoroutineScope.startSearch(
    repository: AuthManager,
    results: MutableState<List<VideoItem>>,
    loading: MutableState<Boolean>,
    searching: MutableState<Boolean>,
    pager: MutableIntState,
    errorMessage: MutableState<String>,
    hasMore: MutableState<Boolean>,
    history: MutableState<List<String>>,
    query: MutableState<String>,
    keyword: String,
    newSearch: Boolean,
) {
    launch {
        SearchTask(newSearch, keyword, repository, searching, errorMessage, query, pager, hasMore, loading, history, results)()
    }
}
