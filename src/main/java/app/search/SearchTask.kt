/*
 * Runs one search request, either a new query or the next page of the current one, and writes the
 * outcome into shared Compose states. A new search resets the paging state, records the keyword in
 * history and replaces the results. A page load appends only items whose ids are not already
 * present. In both cases the finally block clears the searching and loading flags.
 */
package app.search

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import kotlin.coroutines.cancellation.CancellationException

internal class SearchTask(
    private val isNewSearch: Boolean,
    private val keyword: String,
    private val repository: AuthManager,
    private val searching: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val queryState: MutableState<String>,
    private val pager: MutableIntState,
    private val hasMore: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val history: MutableState<List<String>>,
    private val results: MutableState<List<VideoItem>>,
) {
    suspend operator fun invoke() {
        if (isNewSearch) {
            searching.value = true
            errorMessage.value = ""
            queryState.value = keyword
            pager.intValue = 1
            hasMore.value = true
        } else {
            // A page load returns early when there are no more pages, a load is already marked as
            // running, or there is no current query; this happens before the try, so the flags are
            // not touched.
            if (!hasMore.value || loading.value || queryState.value.isBlank()) return
            loading.value = true
        }
        try {
            if (isNewSearch) {
                // The keyword is saved to history before the network call, so it stays recorded
                // even if the search fails.
                repository.prefs.pushHistory(keyword)
                history.value = repository.prefs.historyKeywords()
            }
            // After a new search, pager holds the next page: first page loaded gives pager 2, so
            // the next load asks for page 2.
            val targetPage = if (isNewSearch) 1 else pager.intValue
            val response = repository.apis.movieSearch(queryState.value, targetPage)
            if (isNewSearch) {
                results.value = response.list
            } else {
                val existing = results.value
                // Results are matched by id: with ids 1,2,3 already shown and a page returning
                // 3,4, only 4 is appended.
                val newItems = response.list.filter { candidate -> existing.none { it.id == candidate.id } }
                results.value = (existing + newItems)
            }
            // Only an empty page ends paging; a page whose items were all duplicates still leaves
            // hasMore true.
            hasMore.value = response.list.isNotEmpty()
            pager.intValue = targetPage + 1
            if (isNewSearch && results.value.isEmpty()) {
                errorMessage.value = "empty"
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A missing or blank exception message falls back to the fixed failure text.
            errorMessage.value = e.message.orEmpty().ifBlank { "搜索失败" }
            if (isNewSearch) {
                // A failed new search clears the old results, while a failed page load keeps what
                // was already loaded.
                results.value = emptyList()
            }
        } finally {
            searching.value = false
            loading.value = false
        }
    }
}
