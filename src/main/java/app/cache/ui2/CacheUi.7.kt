package app.cache.ui2

import L0.e_2
import P.Y_2
import P.c0_2
import Z.x_2
import android.support.v4.media.session.b_2
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.model.VideoItem
import feed.FeedCacheEntry
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import auth.AuthManager

abstract class CacheUi : e_2 {

    companion object {

        @JvmStatic
        suspend fun fetchVideoList(
            authManager: AuthManager,
            menuList: List<MenuNode>,
            leaderboardMenuList: List<MenuNode>,
            categoryId: Int,
            page: Int,
        ): List<VideoItem> {
            val apis = authManager.apis
            return when (categoryId) {
                -101 -> apis.movieDramaList(page, categoryId = 0).list
                // Recommendations have a single page only
                -103 -> if (page > 1) emptyList() else apis.movieRecommend(0, 18)
                -102 -> apis.movieCategoryList(1, page).list
                else -> {
                    val isDrama = categoryId == -101 ||
                        b_2.G(categoryId, menuList, false) == true ||
                        (b_2.v(categoryId, leaderboardMenuList)?.isDrama == true)
                    if (isDrama) apis.movieDramaList(page, categoryId = categoryId).list
                    else apis.movieCategoryList(categoryId, page).list
                }
            }
        }

        @JvmStatic
        fun resetFlag(flag: Y_2<Boolean>) {
            flag.value = false
        }

        @JvmStatic
        suspend fun loadMovieFeed(
            mutex: Mutex,
            feedCache: x_2<Int, FeedCacheEntry>,
            selectedCategory: c0_2,
            videoList: Y_2<List<VideoItem>>,
            isLoading: Y_2<Boolean>,
            hasMore: Y_2<Boolean>,
            isLoadingMore: Y_2<Boolean>,
            errorMessage: Y_2<String?>,
            currentPage: c0_2,
            authManager: AuthManager,
            menuList: List<MenuNode>,
            leaderboardMenuList: List<MenuNode>,
            tabStates: MutableMap<Int, Any?>,
            categoryId: Int,
            refresh: Boolean,
            silent: Boolean,
        ) {
            // Holding the mutex across the fetch makes loads run one at a time, so reading the
            // page and list and writing back the result never interleave between calls.
            mutex.withLock {
                if (!refresh) {
                    // Loading more only applies to the selected category while nothing else is loading
                    if (selectedCategory.g() != categoryId) return
                    // Stops a second load-more from starting while one is running or a full load
                    // is still showing.
                    if (!(hasMore.value && !isLoadingMore.value && !isLoading.value)) return
                    isLoadingMore.value = true
                } else if (!silent) {
                    if (selectedCategory.g() == categoryId && videoList.value.isEmpty()) isLoading.value = true
                }
                if (selectedCategory.g() == categoryId && !silent) errorMessage.value = null

                try {
                    // Refresh always restarts at page 1. The selected category uses the live page
                    // counter, and any other category resumes from its cached page, or page 1 if
                    // it has none.
                    val page = when {
                        refresh -> 1
                        selectedCategory.g() == categoryId -> currentPage.g()
                        else -> (feedCache.get(categoryId)?.page ?: 1)
                    }
                    val incoming = fetchVideoList(authManager, menuList, leaderboardMenuList, categoryId, page)
                    // Stores the next page to request. For example, fetching page 3 stores 4.
                    val newPage = page + 1
                    val newList: List<VideoItem>
                    val more: Boolean
                    if (refresh) {
                        newList = incoming
                        more = incoming.isNotEmpty()
                    } else {
                        val prev = if (selectedCategory.g() == categoryId) videoList.value
                        else feedCache.get(categoryId)?.items ?: emptyList()
                        // Drop items that are already in the list
                        val filtered = incoming.filter { item -> prev.any { it.id == item.id }.not() }
                        newList = prev + filtered
                        more = filtered.isNotEmpty()
                    }

                    putAndEvict(feedCache, tabStates, selectedCategory, categoryId, FeedCacheEntry(newList, newPage, more, null))
                    if (selectedCategory.g() == categoryId) {
                        videoList.value = newList
                        currentPage.h(newPage)
                        hasMore.value = more
                        errorMessage.value = null
                    }
                } catch (e: Exception) {
                    if (selectedCategory.g() == categoryId) {
                        errorMessage.value = e.message
                        if (refresh && !silent && videoList.value.isEmpty()) videoList.value = emptyList()
                    }
                    // A failed refresh writes an error entry only when nothing is cached, so data
                    // that was already loaded is kept. The entry uses page 1 and hasMore true so a
                    // later load can retry.
                    if (refresh && !silent && feedCache.get(categoryId) == null) {
                        putAndEvict(feedCache, tabStates, selectedCategory, categoryId, FeedCacheEntry(emptyList(), 1, true, e.message))
                    }
                } finally {
                    if (selectedCategory.g() == categoryId) {
                        isLoading.value = false
                        resetFlag(isLoadingMore)
                    }
                }
            }
        }

        @JvmStatic
        fun putAndEvict(
            cache: x_2<Int, FeedCacheEntry>,
            tabStates: MutableMap<Int, Any?>,
            selectedCategory: c0_2,
            categoryId: Int,
            entry: FeedCacheEntry,
        ) {
            cache.put(categoryId, entry)
            // Keep at most 12 categories, evicting the oldest one other than the selected category
            if (cache.size <= 12) return
            // Cache keys are unique, so once the size passes 12 at least one non-selected entry
            // exists to evict. The tab state for that key is dropped with it.
            cache.entries.filter { it.key != selectedCategory.g() }.minByOrNull { it.value.timestamp }?.run {
                cache.remove(key)
                tabStates.remove(key)
            }
        }
    }
}
