/*
 * Provides the Compose screens and helpers for a video app: a category feed loaded page by page
 * into a shared per-category cache, a vertical short-video pager, a cover image that flies into a
 * full-screen container, a downloads screen and a full-screen player screen, plus window setup and
 * a Cache-Control header parser. The feed loaders fetch pages through fetchVideoList and merge
 * them with the visible list while holding a Mutex. They store each result with putAndEvict in a
 * SnapshotStateMap that the screen also reads. renderFeed hands each page to PagerContent, and
 * VideoItemContent takes a player from the pool for one item. VideoItemContent then drives that
 * player through effects that share mutable states with startPlayback, seekAndStop and the polling
 * helpers. The playback helpers seekPlayer and seekAndStop both clamp a seek target into the known
 * duration and skip the seek when no positive duration is available.
 */
package app.cache.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import app.player.AnimatedMessageContent
import app.player.CenterPlayButton
import app.player.PlaybackPoller
import app.player.PlayerControlsOverlay
import app.player.PlayerStateCollector
import app.player.autoHideTask
import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.LocalColorScheme
import app.ui.window.SurfaceColor
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import app.ui.window.Palette
import com.rallerex.movie.data.model.Notice
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.media3.exoplayer.ExoPlayer
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionUtils
import android.view.View
import android.widget.ImageView
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.compose.ui.Alignment
import app.movie.detail.DiscoverTabCache
import app.ui2.BitmapAction
import app.ui2.CoverFlightPaint
import app.ui2.FlightActionRunnable
import app.ui2.FlightRects
import app.ui2.ScreenHolder
import auth.AuthManager
import coil.compose.AsyncImage
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.model.WelfareAd
import coverflight.coverBitmapCache
import coverflight.coverBitmapCacheLock
import coverflight.loadCoverBitmap
import discover.Busy
import discover.Idle
import discover.LoadSuccess
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import util.resolveUrl
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.cache.ui.FrameLayoutFactory
import app.cache.ui.PlayerViewUpdate
import app.player.ExoPlayerHolder
import app.player.FullscreenLabel
import app.player.PlayerHolderCache
import app.player.PlayerViewHolder
import app.player2.ClearLoadingEffect
import app.player2.collectState
import app.player2.FeedEntry
import app.player2.PagePreloadJob
import app.player2.PagerContent
import app.player2.PlayProgressReporter
import app.player2.PlaybackSessionState
import app.player2.PrefetchJob
import app.player2.SearchActionEffect
import app.player2.SearchEffect
import app.player2.pollPlayback
import app.player2.pollPlaybackProgress
import com.rallerex.movie.YouziApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.StrokeCap
import app.cache.ui.CacheActionLambda
import app.cache.ui.CachePollingCoroutine
import com.rallerex.movie.data.model.CacheRecord
import okhttp3.Headers
import okhttp3.internal.toNonNegativeInt

abstract class CacheUi {
    companion object {
        @JvmField
        var firstIcon: ImageVector? = null

        @JvmField
        var secondIcon: ImageVector? = null

        @JvmField
        var thirdIcon: ImageVector? = null

        @JvmField
        var fourthIcon: ImageVector? = null

        @JvmField
        var fifthIcon: ImageVector? = null

        var lightStyle: ImageVector? = null
        var contentStyle: ImageVector? = null
        var cardStyle: ImageVector? = null

        /**
         * Both extensions only read the Boolean held by the state. When called during composition,
         * that read subscribes the calling composable to later changes of the state.
         */
        @JvmStatic
        fun MutableState<Boolean>.getStateBoolean(): Boolean = this.value

        @JvmStatic
        fun MutableState<Boolean>.getFlagValue(): Boolean = this.value

        /**
         * Hides the controls, seeks to ms clamped into the range 0 to duration, then asks for
         * auto-hide. For example, ms = 90000 with a UI duration of 60000 seeks to 60000 and also
         * writes 60000 into uiPositionMs, so the bar moves before the next poll. An ms of -500
         * seeks to 0. A null ms, or no positive duration from either source, skips the seek, but
         * both flags still change.
         */
        @JvmStatic
        fun seekPlayer(
            showControls: MutableState<Boolean>,
            autoHide: MutableState<Boolean>,
            uiDurationMs: MutableLongState,
            uiPositionMs: MutableLongState,
            player: ExoPlayer,
            ms: Long?,
        ) {
            showControls.value = false
            if (ms != null) {
                // ExoPlayer reports an unknown duration as a negative sentinel, so takeIf keeps
                // only real lengths from either source. The UI value is preferred, and the
                // player's value is read only when the UI value is 0 or below.
                val duration = uiDurationMs.longValue.takeIf { it > 0L }
                    ?: player.getDuration().takeIf { it > 0L }
                if (duration != null) {
                    val target = ms.coerceIn(0L, duration)
                    player.seekTo(target)
                    uiPositionMs.longValue = target
                }
            }
            autoHide.value = true
        }

        /**
         * After playback ended, the call seeks to 0 and plays again, so playback restarts from the
         * top, and it clears the ended flag. Otherwise it switches between pause and play based on
         * isPlaying. The controls are shown in every case, so the new state is visible.
         */
        @JvmStatic
        fun togglePlayback(
            player: ExoPlayer,
            playbackEnded: MutableState<Boolean>,
            showControls: MutableState<Boolean>,
        ) {
            if (playbackEnded.value) {
                player.seekTo(0L)
                player.play()
                playbackEnded.value = false
            } else {
                if (player.isPlaying()) {
                    player.pause()
                } else {
                    player.play()
                }
            }
            showControls.value = true
        }

        @JvmStatic
        fun configureWindow(window: Window) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                // The attributes object is changed and then assigned back to window.attributes.
                // The assignment is what makes the window apply the new cutout mode.
                val attributes: WindowManager.LayoutParams = window.attributes
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            }
            if (sdk >= 29) {
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        // MainActivity's name for configureWindow.
        @JvmStatic
        fun applySystemUi(window: Window) = configureWindow(window)

        @JvmStatic
        @Composable
        fun showNoticeDialog(notice: Notice, onDismiss: () -> Unit) {
            val p = LocalColorScheme.current
            AlertDialog(
                onDismissRequest = onDismiss,
                confirmButton = {
                    TextButton(onClick = onDismiss) {
                        Text("知道了", color = p.textPrimary)
                    }
                },
                title = {
                    TextLabel(data = notice, p, style = 0)
                },
                text = {
                    TextLabel(data = notice, p, style = 1)
                },
                shape = RoundedCornerShape(22.dp),
                containerColor = p.surface
            )
        }

        // Style 0 is the notice's title, any other style its content.
        @Composable
        @JvmStatic
        fun TextLabel(data: Notice, p: Palette, style: Int) {
            if (style == 0) {
                Text(data.title, color = p.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            } else {
                Text(data.content, color = p.textSecondary, fontSize = 14.sp, lineHeight = 21.sp)
            }
        }
        @Composable
        @JvmStatic
        fun renderChip(label: String, selected: Boolean, modifier: Modifier?, onClick: () -> Unit) {
            // Background and text colors animate over 120 ms between the selected and unselected
            // palette entries, while the font weight switches at once. The modifier order matters:
            // clip comes before background and clickable, so the fill and the ripple stay inside
            // the rounded shape. Padding comes last, so the whole padded area is clickable.
            val c = LocalColorScheme.current
            val chipBg by animateColorAsState(
                if (selected) SurfaceColor.copy(alpha = 0.14f) else c.surfaceElevated,
                animationSpec = tween(durationMillis = 120),
                label = "chipBg"
            )
            val chipFg by animateColorAsState(
                if (selected) SurfaceColor else c.textSecondary,
                animationSpec = tween(durationMillis = 120),
                label = "chipFg"
            )
            Text(
                text = label,
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(chipBg)
                    .clickable(onClick = onClick)
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = chipFg,
                fontSize = 13.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                letterSpacing = 0.sp
            )
        }
        suspend fun fetchVideoList(
            authManager: AuthManager,
            menuList: List<MenuNode>,
            leaderboardMenuList: List<MenuNode>,
            categoryId: Int,
            page: Int,
        ): List<VideoItem> {
            // Maps one category id to one API call, and errors are not caught here. The negative
            // ids are fixed feeds: -101 is the drama list with type 0, -102 is the category list
            // for category 1, and -103 is the recommendation call with offset 0 and 18 items.
            val apis = authManager.apis
            return when (categoryId) {
                -101 -> apis.movieDramaList(page, typeId = 0).list
                // Recommendations have a single page only
                -103 -> if (page > 1) emptyList() else apis.movieRecommend(0, 18)
                -102 -> apis.movieCategoryList(1, page).list
                else -> {
                    // A positive ID is treated as drama when the main menu lookup returns true, or
                    // when the leaderboard node is found and is marked as drama. A null from
                    // either lookup counts as not drama, and the ID then goes to the category
                    // list.
                    val isDrama = categoryId == -101 ||
                        MediaSessionUtils.findDramaFlag(categoryId, menuList, false) == true ||
                        (MediaSessionUtils.findNode(categoryId, leaderboardMenuList)?.isDrama == true)
                    if (isDrama) apis.movieDramaList(page, typeId = categoryId).list
                    else apis.movieCategoryList(categoryId, page).list
                }
            }
        }

        @JvmStatic
        fun resetFlag(flag: MutableState<Boolean>) {
            flag.value = false
        }

        @JvmStatic
        suspend fun loadMovieFeed(
            mutex: Mutex,
            feedCache: SnapshotStateMap<Int, DiscoverTabCache>,
            selectedCategory: MutableIntState,
            videoList: MutableState<List<VideoItem>>,
            isLoading: MutableState<Boolean>,
            hasMore: MutableState<Boolean>,
            isLoadingMore: MutableState<Boolean>,
            errorMessage: MutableState<String?>,
            currentPage: MutableIntState,
            authManager: AuthManager,
            menuList: List<MenuNode>,
            leaderboardMenuList: List<MenuNode>,
            tabStates: MutableMap<Int, *>,
            categoryId: Int,
            refresh: Boolean,
            silent: Boolean,
        ) {
            // Every load runs inside withLock, so two loads never interleave their
            // read-modify-write of the list, page and cache. A refresh loads page 1 and replaces
            // the items. A non-refresh call appends the next page. A silent call leaves the
            // spinner and the error text untouched, and on failure it does not create an empty
            // cache entry.
            mutex.withLock {
                if (!refresh) {
                    // Loading more only applies to the selected category while nothing else is loading
                    if (selectedCategory.intValue != categoryId) return
                    // A load runs only when hasMore is true and neither isLoadingMore nor
                    // isLoading is set. Any other combination returns before a request, so
                    // repeated scroll triggers collapse into at most one load. Both flags are
                    // cleared again in the finally block.
                    if (!(hasMore.value && !isLoadingMore.value && !isLoading.value)) return
                    isLoadingMore.value = true
                } else if (!silent) {
                    // The full spinner is shown only for the selected category, and only while
                    // that list is still empty. A refresh over existing items keeps them on
                    // screen.
                    if (selectedCategory.intValue == categoryId && videoList.value.isEmpty()) isLoading.value = true
                }
                // A visible load clears the previous error before the request, so a retry does not
                // keep showing the last failure.
                if (selectedCategory.intValue == categoryId && !silent) errorMessage.value = null

                try {
                    // The page is 1 on a refresh. For the selected category it continues from
                    // currentPage. For any other category it continues from that category's cached
                    // page, or from 1 when the category has no cache entry yet.
                    val page = when {
                        refresh -> 1
                        selectedCategory.intValue == categoryId -> currentPage.intValue
                        else -> (feedCache.get(categoryId)?.page ?: 1)
                    }
                    // This suspend call is the point where the selection can change while the
                    // request is running. Every later step therefore checks selectedCategory again
                    // instead of reusing an earlier check.
                    val incoming = fetchVideoList(authManager, menuList, leaderboardMenuList, categoryId, page)
                    val newPage = page + 1
                    val newList: List<VideoItem>
                    val more: Boolean
                    if (refresh) {
                        newList = incoming
                        more = incoming.isNotEmpty()
                    } else {
                        // prev is read after the fetch. If the user switched to another tab in the
                        // meantime, the new items are appended to this category's cached list and
                        // not to the list that is now on screen.
                        val prev = if (selectedCategory.intValue == categoryId) videoList.value
                        else feedCache.get(categoryId)?.items ?: emptyList()
                        // Drop items that are already in the list
                        val filtered = incoming.filter { item -> prev.any { it.id == item.id }.not() }
                        // Example: prev IDs [1, 2] and incoming IDs [2, 3] give [1, 2, 3] with
                        // more set to true. Incoming IDs [1, 2] add nothing and set more to false,
                        // so paging ends once a page brings only IDs that are already shown.
                        newList = prev + filtered
                        more = filtered.isNotEmpty()
                    }

                    // Every successful load writes the cache, whether or not the category is
                    // visible, so switching back to the tab can show the items without a new
                    // request. newPage is the page after the one just loaded.
                    putAndEvict(feedCache, tabStates, selectedCategory, categoryId, DiscoverTabCache(newList, newPage, more, null))
                    if (selectedCategory.intValue == categoryId) {
                        videoList.value = newList
                        currentPage.intValue = newPage
                        hasMore.value = more
                        errorMessage.value = null
                    }
                } catch (e: Exception) {
                    // A cancellation is rethrown, so the coroutine ends as cancelled and is not
                    // reported as an error. withLock still releases the mutex on the way out.
                    if (e is CancellationException) throw e
                    // Only the selected category shows the error message. For categories in the
                    // background, the error is kept only in the cache entry created below.
                    if (selectedCategory.intValue == categoryId) {
                        errorMessage.value = e.message
                        if (refresh && !silent && videoList.value.isEmpty()) videoList.value = emptyList()
                    }
                    // A first load that fails for a tab with no cache entry stores an empty entry
                    // at page 1, with hasMore set to true and the error text. An existing entry is
                    // left as it is, so older items survive a failed refresh.
                    if (refresh && !silent && feedCache.get(categoryId) == null) {
                        putAndEvict(feedCache, tabStates, selectedCategory, categoryId, DiscoverTabCache(emptyList(), 1, true, e.message))
                    }
                } finally {
                    // The flags describe the visible tab, so they are reset only for the selected
                    // category. The mutex is still held here, so the reset happens before a
                    // waiting load can read the flags.
                    if (selectedCategory.intValue == categoryId) {
                        isLoading.value = false
                        resetFlag(isLoadingMore)
                    }
                }
            }
        }

        @JvmStatic
        fun putAndEvict(
            cache: SnapshotStateMap<Int, DiscoverTabCache>,
            tabStates: MutableMap<Int, *>,
            selectedCategory: MutableIntState,
            categoryId: Int,
            entry: DiscoverTabCache,
        ) {
            // Stores the entry, then trims the map back to 12 categories. It removes the entry
            // with the smallest fetchedAtMs among the categories that are not selected, together
            // with that category's tab state. Each call adds at most one key, so a full map grows
            // to 13 and drops one entry right away. Replacing an existing key does not grow the
            // map, so nothing is evicted. Example: if the selected category has the oldest time,
            // the next oldest category is removed instead.
            cache.put(categoryId, entry)
            // Keep at most 12 categories, evicting the oldest one other than the selected category
            if (cache.size <= 12) return
            // With more than 12 keys, at least one key is not the selected category, so
            // minByOrNull always finds an entry to evict here.
            cache.entries.filter { it.key != selectedCategory.intValue }.minByOrNull { it.value.fetchedAtMs }?.run {
                cache.remove(key)
                tabStates.remove(key)
            }
        }

        // Loads the next page under the lock and appends only the videos that are not shown yet.
        @JvmStatic
        suspend fun loadMoreVideos(
            mutex: Mutex, pagerState: MutableIntState, mutableState3: MutableState<Boolean>, mutableState: MutableState<Boolean>,
            mutableState2: MutableState<Boolean>, pagerState2: MutableIntState, cacheRepository: AuthManager,
            list: List<MenuNode>, list2: List<MenuNode>, mutableState4: MutableState<List<VideoItem>>,
            mutableState5: SnapshotStateMap<Int, DiscoverTabCache>, map: MutableMap<Int, *>
        ): Any {
            // The mutex is locked by hand and unlocked in the outer finally, so every return path
            // releases it, including Idle and Busy. The result is Idle when hasMore is off or when
            // the page added nothing. It is Busy when another load is running or the request
            // threw. Otherwise it is LoadSuccess, carrying only the new items.
            mutex.lock()
            try {
                // The value of pagerState is passed to fetchVideoList in the category-id slot and
                // to putAndEvict as the cache key, so it names the category. pagerState2 holds the
                // page number that is fetched.
                val pageFrom = pagerState.intValue
                if (!mutableState3.value) {
                    return Idle
                }
                // The first flag is the one set just below, and the second is also checked. Either
                // one set means a load is already running, so the call returns Busy without a
                // request.
                if (mutableState.value || mutableState2.value) {
                    return Busy
                }
                // The flag is set before the request. The inner finally clears it again, on
                // success and on failure.
                mutableState.value = true
                val result: Any = try {
                    val page = pagerState2.intValue
                    val newVideos = fetchVideoList(cacheRepository, list, list2, pageFrom, page) as List<*>
                    val arrayList = ArrayList<VideoItem>()
                    // An item is kept only when no item in the current list has the same ID.
                    // Example: a shown list with IDs [4, 5] and a page with IDs [5, 6] keeps only
                    // 6.
                    for (element in newVideos) {
                        val item = element as VideoItem
                        val list3 = mutableState4.value
                        var alreadyShown = false
                        for (existing in list3) {
                            if (existing.id == item.id) {
                                alreadyShown = true
                                break
                            }
                        }
                        if (!alreadyShown) {
                            arrayList.add(item)
                        }
                    }
                    // The page number advances even when nothing new arrived, and hasMore becomes
                    // true only if at least one item was added. Example: page 3 with no new items
                    // sets the page to 4, sets hasMore to false and returns Idle.
                    mutableState4.value = mutableState4.value + arrayList
                    pagerState2.intValue = page + 1
                    mutableState3.value = !arrayList.isEmpty()
                    // The cache entry stores the merged list with the page and the hasMore value
                    // just written, so it matches the visible state after this call.
                    putAndEvict(
                        mutableState5, map, pagerState, pageFrom,
                        DiscoverTabCache(mutableState4.value, pagerState2.intValue, mutableState3.value, null)
                    )
                    if (arrayList.isEmpty()) Idle else LoadSuccess(arrayList)
                } catch (e: Exception) {
                    // Any failure is turned into Busy. The request flag is still cleared by the
                    // finally block below.
                    Busy
                } finally {
                    resetFlag(mutableState)
                }
                return result
            } finally {
                mutex.unlock()
            }
        }

        @JvmStatic
        fun centeredRect(
            x: Float,
            size: Rect,
            y: Float,
            topPadding: Float,
            height: Float
        ): Rect {
            // Builds a rectangle with the width topPadding and the height height, centered on (x,
            // y), and moves it into the coordinates of size by subtracting that rectangle's left
            // and top. Example: center (100, 200), width 40, height 60, and a container whose
            // top-left corner is (0, 50) give Rect(80, 120, 120, 180).
            val halfWidth = topPadding / 2.0f
            val halfHeight = height / 2.0f
            return Rect(
                x - halfWidth - size.left,
                y - halfHeight - size.top,
                x + halfWidth - size.left,
                y + halfHeight - size.top
            )
        }

        // ---- 选集标签: 标题 + 选中时的下划线 ----
        @Composable
        @JvmStatic
        fun drawEpisodeTab(title: String, selected: Boolean, onClick: () -> Unit) {
            val colors = LocalColorScheme.current
            // The underline box is always laid out 2dp tall, and only its width switches between
            // 14dp and 0, so selecting a tab does not change the tab's height. The click shows no
            // indication. The interaction source is remembered, so it lasts across recompositions.
            Column(
                Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    )
                    .padding(horizontal = 10.dp, vertical = 8.dp)
            ) {
                Text(
                    title,
                    color = if (selected) colors.textPrimary else colors.textSecondary,
                    fontSize = if (selected) 15.sp else 14.sp,
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    letterSpacing = 0.2.sp,
                    maxLines = 1
                )
                Spacer(Modifier.height(5.dp))
                Box(
                    Modifier
                        .width(if (selected) 14.dp else 0.dp)
                        .height(2.dp)
                        .clip(RoundedCornerShape(1.dp))
                        .background(if (selected) SurfaceColor else colors.background)
                )
            }
        }

        // Shows the cover image flying from its source bounds into this container, with a scrim
        // and the content fading in behind it. When not enabled, only the content is shown.
        @Composable
        @JvmStatic
        fun CoverFlight(
            coverFlightState: ScreenHolder,
            enabled: Boolean,
            isCoverFlightVisible: Boolean,
            onSettled: () -> Unit,
            content: @Composable () -> Unit,
        ) {
            // When the flight is disabled, no state, effect or overlay is created, and the content
            // is drawn directly.
            if (!enabled) {
                content()
                return
            }

            val target = coverFlightState.target.value
            // The flight runs only while the holder reports it active and the caller marks it
            // visible. When it is not flying, every value below falls back to its resting value:
            // content fully opaque, and no cover, scrim or blur.
            val isFlying = coverFlightState.active.value && isCoverFlightVisible

            // Holds the container bounds in root coordinates, filled in by onGloballyPositioned
            // below. Until the first layout the value is Rect.Zero, so rects stays null and the
            // first frame draws no cover.
            val containerBounds = remember { mutableStateOf(Rect.Zero) }
            // Keyed on the video ID and on visibility, so a new target or a change in visibility
            // restarts the animation from 0 with a new Animatable.
            val progress = remember(target?.videoId, isCoverFlightVisible) { Animatable(0f) }
            val density = LocalDensity.current
            val context = LocalContext.current

            // Starts from the shared bitmap cache, read under its lock. A blank path, or a path
            // not in the cache, gives null. The value is remembered per cover URL, so a new target
            // starts from its own cache lookup.
            val bitmapState = remember(target?.coverUrl) {
                mutableStateOf(
                    target?.coverUrl?.let { path ->
                        synchronized(coverBitmapCacheLock) {
                            if (path.isBlank()) null else coverBitmapCache[path] as Bitmap?
                        }
                    }
                )
            }

            LaunchedEffect(target?.coverUrl, isCoverFlightVisible) {
                val path = target?.coverUrl
                // Loads the bitmap only while the flight is visible, the path is not blank, and
                // the cache lookup missed. A bitmap that is already cached is never loaded again.
                // Until the load finishes, the ImageView shows no bitmap.
                if (isCoverFlightVisible && !path.isNullOrBlank() && bitmapState.value == null) {
                    bitmapState.value = loadCoverBitmap(context, path)
                }
            }

            LaunchedEffect(isFlying, target?.videoId, isCoverFlightVisible) {
                // onSettled runs only after animateTo has reached 1. If one of the keys changes
                // first, the effect is cancelled, and onSettled is not called for that run.
                if (isFlying && target != null) {
                    progress.animateTo(1f)
                    onSettled()
                }
            }

            // The travel reaches its end at about 74% of the progress; the scrim fades out over the rest.
            val progressValue = if (isFlying) progress.value.coerceIn(0f, 1f) else 1f
            // travel reaches 1 once progress passes 0.73913044, and it stays at 1 afterwards.
            // Example: a progress of 0.37 gives a travel of about 0.5.
            val travel = if (isFlying) (progressValue / 0.73913044f).coerceAtMost(1f) else 1f
            // Applies a cubic ease-out to travel. With travel at 0.5, remaining is 0.5 and eased
            // is 1 - 0.125 = 0.875, so most of the motion happens early in the flight.
            val eased = if (isFlying) {
                val remaining = 1f - (progressValue / 0.73913044f).coerceIn(0f, 1f)
                1f - remaining * remaining * remaining
            } else {
                1f
            }
            // The content stays fully transparent until travel passes 0.28 and is fully opaque at
            // travel 1. Example: travel 0.5 gives (0.5 - 0.28) / 0.72 ≈ 0.31.
            val contentAlpha = if (!isFlying) {
                1f
            } else {
                ((travel.coerceIn(0f, 1f) - 0.28f) / 0.72f).coerceIn(0f, 1f)
            }
            // The cover fades out as travel rises and is gone by travel 0.88. Example: travel 0.5
            // gives 1 - 0.5 / 0.88 ≈ 0.43.
            val coverAlpha = if (isFlying) {
                (1f - travel.coerceIn(0f, 1f) / 0.88f).coerceIn(0f, 1f)
            } else {
                0f
            }
            // The scrim stays at 0.95 up to progress 0.6652174, then falls in a straight line to 0
            // at progress 1. Example: progress 0.8325 is about halfway along that fall and gives
            // about 0.475.
            val scrimAlpha = if (!isFlying) {
                0f
            } else if (progressValue <= 0.6652174f) {
                0.95f
            } else {
                (1f - (progressValue - 0.6652174f) / 0.3347826f.coerceAtLeast(0.0001f)).coerceIn(0f, 1f) * 0.95f
            }
            // Both overlays count as gone below 0.02, so the clip on the content is dropped just
            // before the animation ends.
            val overlaysVisible = scrimAlpha > 0.02f || coverAlpha > 0.02f
            // The blur shrinks from 12dp at the start to 0 once travel is complete. It is
            // converted to pixels with the current density.
            val blurDp = if (!isFlying) {
                0f
            } else {
                (1f - (progressValue / 0.73913044f).coerceIn(0f, 1f)) * 12
            }
            val blurRadiusPx = with(density) { blurDp.dp.toPx() }

            // rects stays null until the container has a real width. Each size is held at a
            // minimum of 1, so a zero-size source or container never divides by 0.
            val rects: FlightRects? = if (isFlying && target != null && containerBounds.value.width > 1f) {
                val source = target.from
                val container = containerBounds.value
                val sourceWidth = source.width.coerceAtLeast(1f)
                val sourceHeight = source.height.coerceAtLeast(1f)
                val containerWidth = container.width.coerceAtLeast(1f)
                val containerHeight = container.height.coerceAtLeast(1f)
                // scale goes from 1, the source width, to containerWidth / sourceWidth as eased
                // goes from 0 to 1, and both centers move in a straight line with eased. Example:
                // a 100×150 source centered at (60, 300) and a 400×800 container at the origin,
                // with eased 0.5, give scale 2.5, width 250 and center (130, 350).
                val scale = (containerWidth / sourceWidth - 1f) * eased + 1f
                val width = sourceWidth * scale
                val centerX = (container.center.x - source.center.x) * eased + source.center.x
                val centerY = (container.center.y - source.center.y) * eased + source.center.y
                // The plate's height moves from the source height to the container height, giving
                // 475 in the example. The cover's height is scale times the source height, giving
                // 375, so the cover keeps the source's aspect ratio while the plate grows to fill
                // the container. centeredRect makes both rectangles local to the container.
                FlightRects(
                    centeredRect(centerX, container, centerY, width, (containerHeight - sourceHeight) * eased + sourceHeight),
                    centeredRect(centerX, container, centerY, width, scale * sourceHeight),
                )
            } else {
                null
            }
            val frameRect = rects?.plate ?: Rect.Zero
            val imageRect = rects?.cover ?: Rect.Zero
            // A frame is built only while flying with measured rects. Otherwise the holder
            // receives null.
            val frame = if (isFlying && rects != null) {
                CoverFlightPaint(progressValue, frameRect, imageRect, blurRadiusPx, contentAlpha, coverAlpha, scrimAlpha)
            } else {
                null
            }

            // SideEffect runs after each composition that is applied, so BitmapAction always gets
            // the frame of the composition that was actually used, or null.
            SideEffect {
                BitmapAction(isCoverFlightVisible, coverFlightState, frame).invoke()
            }

            // zIndex 20 lifts this container above its siblings only while the flight is visible.
            // clipToBounds keeps the scrim and the cover inside the container. The bounds are
            // updated again on every placement.
            Box(
                modifier = Modifier.fillMaxSize().then(if (isCoverFlightVisible && isFlying) Modifier.zIndex(20f) else Modifier).clipToBounds().onGloballyPositioned { containerBounds.value = it.boundsInRoot() },
            ) {
                // The scrim is a plain black Android View whose alpha is set in update. It is
                // removed once progress reaches 0.999, and it is never shown when rects is null.
                if (isFlying && progressValue < 0.999f && rects != null) {
                    AndroidView(
                        factory = { viewContext -> View(viewContext) },
                        modifier = Modifier.fillMaxSize(),
                        update = { view ->
                            view.setBackgroundColor(android.graphics.Color.BLACK)
                            view.alpha = scrimAlpha
                        },
                    )
                }

                if (!isFlying || progressValue >= 0f) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .drawWithContent {
                                // While an overlay is still visible, the content is drawn only
                                // inside the plate rectangle, so it seems to grow together with
                                // the plate. Otherwise the content draws unclipped.
                                if (isFlying && overlaysVisible && rects != null) {
                                    clipRect(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom) {
                                        this@drawWithContent.drawContent()
                                    }
                                } else {
                                    drawContent()
                                }
                            }
                            .background(Color.Transparent, RectangleShape),
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer { alpha = contentAlpha }
                                .then(
                                    if (isFlying) {
                                        // The opaque fill sits inside the layer that graphicsLayer
                                        // fades, so it fades in together with the content during
                                        // the flight.
                                        Modifier.background(Color(0xFF161618), RectangleShape)
                                    } else {
                                        Modifier
                                    }
                                ),
                        ) {
                            content()
                        }
                    }
                }

                if (isFlying && progressValue < 0.999f && rects != null) {
                    // FIT_XY stretches the bitmap over the whole view, and the view fills the
                    // container. A pivot at 0 together with scale and translation then maps the
                    // view onto imageRect. Example: a 250×375 rectangle at (5, 162.5) in a 400×800
                    // container gives a scale of 0.625 by 0.46875 and a translation of (5, 162.5).
                    AndroidView(
                        factory = { viewContext ->
                            ImageView(viewContext).apply { scaleType = ImageView.ScaleType.FIT_XY }
                        },
                        modifier = Modifier.fillMaxSize(),
                        update = { view ->
                            view.setImageBitmap(bitmapState.value)
                            view.alpha = coverAlpha
                            view.pivotX = 0f
                            view.pivotY = 0f
                            view.scaleX = imageRect.width / containerBounds.value.width.coerceAtLeast(1f)
                            view.scaleY = imageRect.height / containerBounds.value.height.coerceAtLeast(1f)
                            view.translationX = imageRect.left
                            view.translationY = imageRect.top
                        },
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun renderAdList(
            ads: List<WelfareAd>,
            authManager: AuthManager,
            modifier: Modifier,
            label: String,
        ) {
            // Nothing is emitted for an empty list, not even the header. Each cover path is
            // resolved against the API base read from prefs, and the coroutine scope passed to the
            // click action is tied to this composition.
            if (ads.isEmpty()) return
            val c = LocalColorScheme.current
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val apiBase = authManager.prefs.apiBase()
            Column(
                modifier = modifier.fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        label,
                        color = c.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.2.sp
                    )
                    Text("广告", color = c.textSecondary.copy(alpha = 0.7f), fontSize = 11.sp)
                }
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Only the first 12 ads are shown, in a row that scrolls sideways. A tap hands
                    // the ad, the context, the auth manager and the scope to FlightActionRunnable.
                    ads.take(12).forEach { ad ->
                        val coverUrl = resolveUrl(apiBase, ad.displayCover())
                        Column(
                            modifier = Modifier.width(64.dp).clickable { FlightActionRunnable(authManager, context, ad, coroutineScope)() },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            AsyncImage(
                                model = coverUrl,
                                contentDescription = ad.title,
                                modifier = Modifier
                                    .size(56.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(c.surfaceElevated)
                                    .border(0.5.dp, Color(c.borderSubtle.red, c.borderSubtle.green, c.borderSubtle.blue, 0.4f), RoundedCornerShape(14.dp))
                            )
                            Text(
                                text = ad.title.ifBlank { "精选" },
                                color = c.textPrimary,
                                fontSize = 11.sp,
                                modifier = Modifier.padding(top = 6.dp),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                    // The spacer also gets the 12dp gap in front of it, so the row ends with 16dp
                    // of space after the last tile.
                    Spacer(Modifier.width(4.dp))
                }
            }
        }

        @JvmStatic
        fun readFlag(state: MutableState<Boolean>): Boolean = state.value

        @JvmStatic
        fun isFlagSet(state: MutableState<Boolean>): Boolean {
            return state.value as Boolean
        }

        @JvmStatic
        fun setFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun formatCount(count: Int): String {
            // String.format rounds to one decimal, so 12345 gives 1.2 and 99999 gives 9.9999,
            // which prints as 10.0. The replace then removes the ".0", so 99999 shows as 10 with
            // the suffix.
            if (count >= 10000) {
                // One decimal is kept, and ".0" before the suffix is dropped, so 20000 gives
                // "2万". Below 10000, negatives included, plain digits are returned.
                return String.format("%.1f\u4e07", count / 10000.0).replace(".0\u4e07", "\u4e07")
            }
            return count.toString()
        }

        @Composable
        @JvmStatic
        fun ItemCard(icon: Int, label: String, onClick: () -> Unit) {
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.clickable(onClick = onClick),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier.Companion.size(30.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A tinted, slightly offset copy of the icon drawn underneath acts as its shadow.
                    val tintColor = Color.Black.copy(0.5f)
                    // The shadow copy is drawn first, so the real icon is drawn on top of it.
                    // BlendMode.SrcIn keeps only the icon's shape and fills it with the half-black
                    // tint.
                    Image(
                        painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp).offset(0.6.dp, 0.9.dp),
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(tintColor, BlendMode.SrcIn)
                    )
                    Image(
                        painterResource(icon),
                        contentDescription = label,
                        modifier = Modifier.size(28.dp),
                        contentScale = ContentScale.Fit,
                        colorFilter = null
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // The white label gets a dark text shadow, so it stays readable over video, and it
                // is limited to one line.
                Text(
                    label,
                    color = Color.White, fontSize = 11.sp,
                    maxLines = 1,
                    style = TextStyle(shadow = Shadow(Color.Black.copy(0.75f), Offset(0f, 1f), 4f))
                )
            }
        }

        @Composable
        @JvmStatic
        fun ItemSubtitle(label: String) {
            val labelColor = Color.White
            // The pill background is drawn before the padding, so the 7dp by 3dp padding is inside
            // the pill. The text is white at 0.92 alpha on white at 0.18.
            Text(
                label,
                Modifier.clip(RoundedCornerShape(4.dp)).background(labelColor.copy(0.18f)).padding(7.dp, 3.dp),
                labelColor.copy(0.92f), 11.sp,
                fontWeight = FontWeight.Normal
            )
        }

        @Composable
        @JvmStatic
        fun drawFullSeriesBanner(episodeCount: Int, onClick: () -> Unit, modifier: Modifier) {
            // The whole 46dp row is a single click target with no indication. The label takes the
            // remaining width and is cut with an ellipsis on one line, so the arrow stays at the
            // end.
            Row(
                modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .background(Color.Black.copy(alpha = 0.72f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    )
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(0x7f050097),
                    null,
                    Modifier.size(18.dp),
                    colorFilter = ColorFilter.tint(SurfaceColor)
                )
                Spacer(Modifier.width(10.dp))
                var text = "观看完整短剧"
                // The episode suffix is added only for a positive count. A count of 0 or below
                // shows the base text alone.
                if (episodeCount > 0) {
                    text += "·全${episodeCount}集"
                }
                Text(
                    text,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    null,
                    modifier = Modifier.size(22.dp),
                    tint = Color.White.copy(alpha = 0.85f)
                )
            }
        }

        @Composable
        @JvmStatic
        fun renderFeed(
            feed: List<FeedEntry>,
            currentIndex: Int,
            isActiveTab: Boolean,
            pool: PlayerHolderCache,
            feedKey: String?,
            likedIds: Set<Int>,
            favedIds: Set<Int>,
            modifier: Modifier,
            onEnterFullscreen: (Int) -> Unit,
            onToggleFullscreen: () -> Unit,
            orientation: Int,
            onUpdateControlsVisible: (VideoItem) -> Unit,
            onSwipeLeft: (VideoItem) -> Unit,
            onOpenDetail: (VideoItem) -> Unit,
            onLike: (VideoItem) -> Unit,
            resumeRequest: Pair<Int, Float>?,
            prefetchHrefs: Set<Int>,
            onEnterPip: (WelfareAd) -> Unit,
            onUpdateSense: (ExoPlayerHolder, VideoItem) -> Unit,
            onFavorite: (VideoItem) -> Unit,
            onPageChanged: (VideoItem, Long, Float) -> Unit,
            isTabActive: Boolean,
            onVideoCached: (PlayerViewHolder, FrameLayout) -> Unit,
            playerSession: PlaybackSessionState,
            onWarmNext: @Composable () -> Unit,

        ) {
            val lastIndex = feed.size - 1
            // Clamps the start page into the feed. An empty feed uses 0, because coerceIn(0, -1)
            // would throw. Example: a feed of 3 with index 7 starts on page 2.
            val initialPage = currentIndex.coerceIn(0, if (lastIndex < 0) 0 else lastIndex)
            // The page-count lambda is remembered per feed instance, so the pager always reads the
            // current size of the list it was given.
            val pageCount: () -> Int = remember(feed) { { feed.size } }
            val pagerState = rememberPagerState(initialPage = initialPage, pageCount = pageCount)
            // rememberUpdatedState lets the long-running effects below call the newest callbacks
            // without restarting when the parent passes new lambdas.
            val latestOnEnterFullscreen = rememberUpdatedState(onEnterFullscreen)
            val latestOnToggleFullscreen = rememberUpdatedState(onToggleFullscreen)
            val latestOnPageChanged = rememberUpdatedState(onPageChanged)

            // scrollLocked is shared with ClearLoadingEffect and with every page through
            // PagerContent, and it turns off user scrolling below.
            val scrollLocked = remember { mutableStateOf(false) }
            val lastPositionMs = remember { mutableLongStateOf(0L) }
            val lastActiveItem = remember { mutableStateOf<Int?>(null) }

            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(isActiveTab, playerSession, block = ClearLoadingEffect(isActiveTab, playerSession, scrollLocked, null) as suspend CoroutineScope.() -> Unit)
            // Restarts the settled-page tracking when the feed list or the tab's active state
            // changes; it records the item and position that PlayProgressReporter later reads.
            LaunchedEffect(pagerState, feed, isActiveTab) {
                PagePreloadJob(
                    pagerState,
                    feed,
                    pool,
                    latestOnPageChanged,
                    isActiveTab,
                    latestOnEnterFullscreen,
                    lastActiveItem,
                    lastPositionMs,
                ).preload()
            }
            LaunchedEffect(pagerState, feed.size, isActiveTab, orientation) {
                // The prefetch job restarts when the page count, the active state of the tab or
                // the orientation changes, but not when the list changes while keeping the same
                // size.
                PrefetchJob(isActiveTab, pagerState, feed, latestOnToggleFullscreen).prefetch()
            }
            // Runs the report when the tab's active state or the feed changes and when leaving
            // composition, using the last item and position that tracking recorded.
            DisposableEffect(isActiveTab, feed) {
                PlayProgressReporter(feed, latestOnPageChanged, pool, lastActiveItem, lastPositionMs)
            }

            // Paging only scrolls on the active tab, outside fullscreen and while not locked.
            val scrollEnabled = isActiveTab && !isTabActive && !scrollLocked.value
            // beyondViewportPageCount = 1 keeps one page on each side composed and laid out, so
            // neighboring pages exist before a swipe brings them into view.
            VerticalPager(
                state = pagerState,
                modifier = modifier.fillMaxSize(),
                beyondViewportPageCount = 1,
                userScrollEnabled = scrollEnabled,
                reverseLayout = false,
            ) { page ->
                PagerContent(
                    feed,
                    pool,
                    isActiveTab,
                    isTabActive,
                    pagerState,
                    likedIds,
                    favedIds,
                    playerSession,
                    onUpdateControlsVisible,
                    onSwipeLeft,
                    onOpenDetail,
                    onLike,
                    resumeRequest,
                    prefetchHrefs,
                    onFavorite,
                    onVideoCached,
                    onUpdateSense,
                    onEnterPip,
                    scrollLocked,
                ).renderItem(this, page)
            }
        }

        @Composable
        @JvmStatic
        fun VideoItemContent(
            item: VideoItem,
            playerPool: PlayerHolderCache,
            isActive: Boolean,
            isLiked: Boolean,
            isFavorited: Boolean,
            isFullscreen: Boolean,
            tracker: PlaybackSessionState,
            onSeekingChanged: (Boolean) -> Unit,
            onLikeClick: () -> Unit,
            onFavoriteClick: () -> Unit,
            onShareClick: () -> Unit,
            onCacheClick: () -> Unit,
            cacheLabel: String?,
            showCache: Boolean,
            onOpenSeries: (() -> Unit)?,
            onFullscreenClick: (ExoPlayerHolder, PlayerViewHolder, FrameLayout) -> Unit,

        ) {
            // hasSeries switches the info block between the series layout and the stats layout. It
            // also sets both bottom paddings and decides whether the banner is drawn.
            val hasSeries = onOpenSeries != null
            val context = LocalContext.current as Context
            val lifecycleOwner = LocalLifecycleOwner.current
            val videoUrl = item.videoUrl
            // A blank videoUrl falls back to mu. The chosen source then goes through the video
            // cache, which returns the address that is actually played.
            val sourceUrl = if (videoUrl.isBlank()) item.mu else videoUrl
            // The play URL is resolved again when the cache button state changes.
            val playUrl = remember(item.id, sourceUrl, showCache, cacheLabel) {
                YouziApp.instance.container.videoCache.resolvePlayUrl(item.id, sourceUrl)
            }
            // A different playUrl for the same item id acquires again, so a cache switch
            // yields a fresh holder. getOrCreate may return null, and that case is handled by the
            // loading branch below.
            val player = remember(item.id, playUrl) { playerPool.getOrCreate(item.id, playUrl) }
            // The view holder and the frame live per item ID and not per player, so a new player
            // for the same item reuses the same views. The player view and its shutter are
            // transparent, so the Box background shows through until frames arrive.
            val viewHolder = remember(item.id) {
                val newHolder = PlayerViewHolder(context)
                val playerView = newHolder.playerView
                playerView.setBackgroundColor(0)
                playerView.setShutterBackgroundColor(0)
                newHolder
            }
            val frame = remember(item.id) {
                val newFrame = FrameLayout(context)
                newFrame.setBackgroundColor(0)
                // Both -1 values are MATCH_PARENT, so the frame fills whatever its parent gives
                // it.
                newFrame.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                newFrame
            }
            val modifier = Modifier
            val center = Alignment.Center
            // With no player, only the loading box is emitted and the function returns early.
            if (player == null) {
                Box(Modifier.fillMaxSize().background(Color(4279637528L)), contentAlignment = center) {
                    CircularProgressIndicator(modifier.size(32.dp), color = Color.White, strokeWidth = 2.dp)
                }
                return
            }
            // These flags are keyed on the item ID, so a new item starts unpaused and not loaded.
            // resumedState has no key; it starts true and only follows lifecycle events.
            val pausedState = remember(item.id) { mutableStateOf(false) }
            val resumedState = remember { mutableStateOf(true) }
            val wasFullscreenState = remember(item.id) { mutableStateOf(false) }
            val playingState = remember(item.id) { mutableStateOf(false) }
            val loadedState = remember(item.id) { mutableStateOf(false) }
            // Leaving fullscreen: take over the paused state from the player.
            if (wasFullscreenState.value && !isFullscreen) {
                val paused = !player.player.playWhenReady
                // The state is written only when the value really differs, so an unchanged paused
                // flag does not trigger a recomposition.
                if (isFlagSet(pausedState) != paused) {
                    pausedState.value = paused
                }
            }
            // This update runs after the check above, so leaving fullscreen is seen exactly once.
            // On the next composition, wasFullscreenState already equals isFullscreen.
            if (wasFullscreenState.value != isFullscreen) {
                setFlag(wasFullscreenState, isFullscreen)
            }
            // Follows the lifecycle: resumedState is true only while the owner is resumed.
            DisposableEffect(lifecycleOwner) {
                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> resumedState.value = true
                        Lifecycle.Event.ON_PAUSE -> resumedState.value = false
                        else -> Unit
                    }
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                // The observer is removed on dispose, and also when the lifecycle owner changes,
                // so an old owner never writes into resumedState.
                onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            // The attach block is rebuilt when the holder, player or frame instance changes.
            // Orientation is read once when the effect starts.
            // On dispose the holder lets go of the view only if it still shows this one.
            DisposableEffect(player, viewHolder, effect = app.cache.ui.PlayerViewDisposeEffect(viewHolder, player, frame, 0))
            // A change in activity, player, paused, fullscreen or resumed state runs the
            // playback block again.
            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(
                isActive,
                player,
                isFlagSet(pausedState),
                isFullscreen,
                resumedState.value,
                block = remember(isActive, isFullscreen, viewHolder, player, frame, pausedState) {
                    // The block object is remembered, so it is rebuilt only when one of its
                    // captured inputs changes. resumedState is passed as the state object and not
                    // as its value.
                    SearchEffect(isFullscreen, viewHolder, player, frame, isActive, pausedState, resumedState, null)
                } as suspend CoroutineScope.() -> Unit
            )
            // These states are reset for each item. dragPositionState holds the scrub position
            // while seeking, separate from the position reported by the player.
            val positionState = remember(item.id) { mutableLongStateOf(0L) }
            val durationState = remember(item.id) { mutableLongStateOf(0L) }
            val bufferedState = remember(item.id) { mutableLongStateOf(0L) }
            val seekingState = remember(item.id) { mutableStateOf(false) }
            val dragPositionState = remember(item.id) { mutableLongStateOf(0L) }
            // The progress block writes position, duration, buffered, buffering and ready into
            // these states.
            LaunchedEffect(player, isActive) {
                // Polling restarts when the player instance changes or when the item becomes
                // active or inactive.
                pollPlayback(player, seekingState, positionState, durationState, bufferedState, playingState, loadedState)
            }
            // The spinner shows for the active item outside fullscreen until the player plays or
            // the poll marks it loaded. Once the item is loaded, the spinner stays hidden even
            // while paused.
            val showLoading = isActive && !isFullscreen && !player.isPlaying() && !loadedState.getStateBoolean()
            Box(modifier.fillMaxSize().background(Color(4279637528L))) {
                AndroidView(
                    factory = remember(frame) { FrameLayoutFactory(frame, 3) },
                    modifier = modifier.fillMaxSize(),
                    update = remember(viewHolder, isFullscreen, player, frame) { PlayerViewUpdate(viewHolder, isFullscreen, player, frame, 1) },
                )
                // A tap toggles the paused flag.
                Box(modifier.fillMaxSize().pointerInput(item.id) { collectState(pausedState) })
                // The spinner takes precedence over the play icon. The icon shows only when the
                // item is paused and active and no scrub is running.
                if (showLoading) {
                    CircularProgressIndicator(modifier.align(center).size(32.dp), color = Color.White, strokeWidth = 2.dp)
                } else if (isFlagSet(pausedState) && isActive && !seekingState.getFlagValue()) {
                    Image(painterResource(2131034263), "\u64ad\u653e", modifier.align(center).size(56.dp))
                }
                // With a series, the info block sits 58dp above the bottom instead of 36dp, which
                // leaves room for the 46dp banner drawn at the bottom.
                val infoBottomPadding = if (hasSeries) 58.dp else 36.dp
                val actionsBottomPadding = if (hasSeries) 70.dp else 72.dp
                val bottomAlignment = Alignment.BottomStart
                val sidePadding = 16.dp
                Box(
                    modifier.align(bottomAlignment).fillMaxWidth()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.55f))))
                        .padding(sidePadding, 48.dp, 72.dp, infoBottomPadding)
                ) {
                    Column(modifier) {
                        if (hasSeries) {
                            val title = item.title
                            val seriesTitle = if (title.isBlank()) "\u77ed\u5267" else title
                            Text(seriesTitle, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis, maxLines = 2)
                            val tagSpacing = 6.dp
                            Row(modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(tagSpacing),
                                verticalAlignment = Alignment.CenterVertically) {
                                ItemSubtitle("\u77ed\u5267")
                                // The episode tag is added only for a positive count.
                                if (item.episodeCount > 0) {
                                    ItemSubtitle("${item.episodeCount}\u96c6")
                                }
                            }
                            val hint = if (item.episodeCount > 0)
                                "\u7b2c1\u96c6 \u00b7 \u4e0a\u6ed1\u770b\u66f4\u591a\uff0c\u70b9\u4e0b\u65b9\u770b\u5b8c\u6574\u77ed\u5267"
                            else
                                "\u4e0a\u6ed1\u770b\u66f4\u591a\uff0c\u70b9\u4e0b\u65b9\u770b\u5b8c\u6574\u77ed\u5267"
                            Text(hint, modifier.padding(top = tagSpacing), color = Color.White.copy(alpha = 0.72f),
                                fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
                        } else {
                            // Only positive counts are listed, and both are passed through
                            // formatCount. Example: 25000 views and 300 likes give the view text
                            // with 2.5 and the suffix, then the like text, joined by the
                            // separator. When both counts are zero, the list is empty and the
                            // fixed headline below is used.
                            val stats = buildList {
                                if (item.watch > 0) {
                                    add(formatCount(item.watch) + " \u6b21\u89c2\u770b")
                                }
                                if (item.like > 0) {
                                    add(formatCount(item.like) + " \u8d5e")
                                }
                            }.joinToString(" \u00b7 ")
                            val headline = if (stats.isBlank()) "\u661f\u5149\u63a8\u8350" else stats
                            Text(headline, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis, maxLines = 1)
                            val trimmedTitle = item.title.trim()
                            // The title is trimmed and shown only when something is left, so a
                            // title made only of spaces adds no empty line.
                            if (!trimmedTitle.isBlank()) {
                                Text(trimmedTitle, modifier.padding(top = 5.dp), color = Color.White.copy(alpha = 0.78f),
                                    fontSize = 13.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis,
                                    maxLines = 1)
                            }
                            Text("\u4e0a\u6ed1\u770b\u4e0b\u4e00\u6761", modifier.padding(top = 6.dp),
                                color = Color.White.copy(alpha = 0.55f), fontSize = 12.sp)
                        }
                    }
                }
                // The fullscreen label appears only for a landscape video outside fullscreen, and
                // only once the player reports a positive aspect ratio.
                if (player.isLandscape() && !isFullscreen && player.getAspectRatio() > 0.0f) {
                    val aspectRatio = player.getAspectRatio()
                    // The lambda is remembered, so FullscreenLabel gets the same instance until
                    // the callback, the player, the holder or the frame changes.
                    val onFullscreen = remember(onFullscreenClick, player, viewHolder, frame) {
                        { onFullscreenClick(player, viewHolder, frame) }
                    }
                    BoxWithConstraints(modifier.fillMaxSize()) {
                        with(FullscreenLabel(aspectRatio, onFullscreen)) { Content() }
                    }
                }
                Column(
                    modifier.align(Alignment.BottomEnd).padding(end = 10.dp, bottom = actionsBottomPadding).width(52.dp),
                    verticalArrangement = Arrangement.spacedBy(sidePadding),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ItemCard(if (isLiked) 2131034249 else 2131034252, formatCount(item.like), onLikeClick)
                    ItemCard(if (isFavorited) 2131034246 else 2131034251, if (isFavorited) "\u5df2\u85cf" else "\u6536\u85cf",
                        onFavoriteClick)
                    if (showCache) {
                        // cacheLabel null falls back to a fixed label.
                        ItemCard(2131034248, cacheLabel ?: "\u7f13\u5b58", onCacheClick)
                    }
                    ItemCard(2131034250, "\u5206\u4eab", onShareClick)
                }
                // Scrubbing needs a known duration, so an item that has just loaded, with duration
                // 0, has it turned off until the poll fills in the length.
                val seekEnabled = isActive && !isFullscreen && durationState.longValue > 0L
                @Suppress("UNCHECKED_CAST")
                LaunchedEffect(seekEnabled, block = remember(seekEnabled, seekingState, onSeekingChanged, player, durationState, positionState) {
                    SearchActionEffect(seekEnabled, seekingState, onSeekingChanged, player, durationState, positionState, null)
                } as suspend CoroutineScope.() -> Unit)
                // Reading the duration here makes the effect below restart whenever a new length
                // arrives.
                val currentDuration = durationState.longValue
                // While enabled, the home bar's session follows this item's progress.
                LaunchedEffect(seekEnabled, currentDuration, tracker) {
                    pollPlaybackProgress(seekEnabled, tracker, durationState, positionState, onSeekingChanged,
                        seekingState, dragPositionState, player, bufferedState)
                }
                // The banner is drawn last, and only when a series
                // callback exists.
                if (onOpenSeries != null) {
                    drawFullSeriesBanner(item.episodeCount, onOpenSeries, modifier.align(bottomAlignment))
                }
            }
        }

        @JvmStatic
        fun startPlayback(
            onSeekingChanged: (Boolean) -> Unit,
            seekingState: MutableState<Boolean>,
            positionState: MutableLongState,
            dragPositionState: MutableLongState

        ) {
            // Starts a scrub only once. The first call sets seeking, copies the current position
            // into the drag position so the drag starts where playback is, and notifies the
            // caller. Further calls while seeking do nothing.
            if (!seekingState.getFlagValue()) {
                seekingState.value = true
                dragPositionState.longValue = positionState.longValue
                onSeekingChanged(true)
            }
        }

        @JvmStatic
        fun seekAndStop(
            onSeekingChanged: (Boolean) -> Unit,
            player: ExoPlayerHolder,
            seekingState: MutableState<Boolean>,
            durationState: MutableLongState,
            positionState: MutableLongState,
            targetPosition: Long?

        ) {
            // Does nothing when no scrub is running and no target is given. Otherwise seeking is
            // cleared and the caller is notified, even without a target, as when a drag is
            // cancelled.
            if (!seekingState.getFlagValue() && targetPosition == null) {
                return
            }
            seekingState.value = false
            onSeekingChanged(false)
            if (targetPosition != null) {
                // Falls back to the player's duration while the known duration is not set yet.
                val knownDuration = durationState.longValue
                val limit: Long? = if (knownDuration > 0L) {
                    knownDuration
                } else {
                    val playerDuration = player.player.duration
                    if (playerDuration > 0L) playerDuration else null
                }
                // Example: with a duration state of 0 and a player duration of 120000, a target of
                // 130000 seeks to 120000, and the position state also shows 120000. When neither
                // duration is positive, no seek happens.
                if (limit != null) {
                    val target = targetPosition.coerceIn(0L, limit)
                    player.player.seekTo(target)
                    positionState.longValue = target
                }
            }
        }


        // SHA-256 of "prefix:text", with the digest bytes joined into a string (two lowercase hex
        // digits per byte). This is the salted hash of the app-lock PIN.
        @JvmStatic
        fun getInputFieldDefaultBorderColor(text: String, prefix: String): String {
            val instance = java.security.MessageDigest.getInstance("SHA-256")
            // The prefix and the text are joined with a colon and encoded as UTF-8 before hashing.
            // The result is always 64 characters, since SHA-256 gives 32 bytes.
            val input = prefix + ":" + text
            val digest = instance.digest(input.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { String.format("%02x", it) }
        }


        // 缓存页
        @Composable
        @JvmStatic
        fun renderCacheScreen(authManager: AuthManager, onBack: () -> Unit, onPlay: (String, Int, Int) -> Unit) {
            val p = LocalColorScheme.current
            // Tab 0 lists short videos and tab 1 lists long ones. The chips switch between them,
            // and the filter below follows the tab.
            var tab by remember { mutableIntStateOf(0) }
            // The first list() fills the screen at once; the polling below keeps it current.
            val recordsState = remember { mutableStateOf(authManager.videoCache.list()) }
            var records by recordsState
            var selectedRecord by remember { mutableStateOf<CacheRecord?>(null) }

            // Keyed on Unit, so one polling loop runs while the screen is composed and re-reads the
            // store, faster while a download runs.
            LaunchedEffect(Unit) {
                CachePollingCoroutine(authManager, recordsState)(this)
            }

            Column(Modifier.fillMaxSize().background(p.background)) {
                Row(
                    Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    renderChip("短视频", tab == 0, Modifier) { tab = 0 }
                    renderChip("长视频", tab == 1, Modifier) { tab = 1 }
                }

                // Records match only when videoType is exactly short or long for the chosen tab,
                // so records with any other type are never shown. Failed records are hidden on
                // both tabs.
                val vt = if (tab == 0) "short" else "long"
                val items = records.filter { it.videoType == vt && it.status != "failed" }
                if (items.isEmpty()) {
                    // Each tab shows its own hint when it has no records left after the filter.
                    EmptyHint(
                        "暂无缓存",
                        if (tab == 0) "短视频点「缓存」后会出现在这里" else "详情页点「缓存」后会出现在这里",
                        Icons.Outlined.Download
                    )
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        items(items) { record ->
                            // Only a finished record with a play address opens the player.
                            renderCacheItem(record, onClick = CacheActionLambda(record, authManager, onPlay, 0), onLongClick = { selectedRecord = record })
                        }
                    }
                }
            }

            // The record is copied into a local variable, so the dialog lambdas capture a non-null
            // record even if selectedRecord changes later.
            val record = selectedRecord
            if (record != null) {
                AlertDialog(
                    onDismissRequest = { selectedRecord = null },
                    confirmButton = {
                        TextButton(onClick = {
                            authManager.videoCache.remove(record)
                            records = records - record
                            selectedRecord = null
                        }) {
                            Text("删除")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { selectedRecord = null }) {
                            Text("取消")
                        }
                    },
                    title = { Text("删除缓存") },
                    text = { Text(record.title) }
                )
            }
        }

        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        @JvmStatic
        fun renderCacheItem(record: CacheRecord, onClick: () -> Unit, onLongClick: () -> Unit) {
            val p = LocalColorScheme.current
            Column(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(p.surface)
                    .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            ) {
                // The cover area keeps a width-to-height ratio of 0.75, that is 3:4. A placeholder
                // fill shows until the image loads or when there is none.
                Box(
                    Modifier.fillMaxWidth()
                        .aspectRatio(0.75f)
                        .background(p.placeholder),
                    contentAlignment = Alignment.TopCenter
                ) {
                    renderCoverImg(record.coverUrl, null, Modifier.fillMaxSize(), null)
                    // A downloading record shows its percentage and a progress bar. Any other
                    // status except completed shows the raw status text as a badge. A completed
                    // record shows no badge.
                    if (record.status == "downloading") {
                        Column(
                            Modifier.align(Alignment.BottomEnd)
                                .fillMaxWidth()
                                .background(Color.Black.copy(alpha = 0.55f))
                                .padding(horizontal = 8.dp, vertical = 8.dp)
                        ) {
                            // The percentage is truncated and not rounded, so a progress of 0.456
                            // shows 45.
                            Text(
                                "缓存中 ${(record.progress * 100).toInt()}%",
                                color = Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            LinearProgressIndicator(
                                progress = { record.progress },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 6.dp)
                                    .height(3.dp)
                                    .clip(RoundedCornerShape(2.dp)),
                                color = SurfaceColor,
                                trackColor = Color.White.copy(alpha = 0.25f),
                                strokeCap = StrokeCap.Round
                            )
                        }
                    } else if (record.status != "completed") {
                        Text(
                            record.status,
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(8.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(SurfaceColor.copy(alpha = 0.92f))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            color = p.onAccent,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                val title = record.title
                Text(
                    if (title.isBlank()) "未命名" else title,
                    modifier = Modifier.padding(8.dp),
                    color = p.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // The size line appears only for a positive byte count, so a record whose total is
                // not yet known shows no size.
                if (record.totalBytes > 0L) {
                    Text(
                        YouziApp.instance.container.updateService.formatBytes(record.totalBytes),
                        modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                        color = p.textSecondary,
                        fontSize = 11.sp
                    )
                }
            }
        }

        // ---- 图标 + 小号说明文字 ----
        @JvmStatic
        @Composable
        fun drawTitledSection(content: @Composable () -> Unit, title: String) {
            // Places the given content, a 3dp gap and the title in one row, centered vertically.
            Row(verticalAlignment = Alignment.CenterVertically) {
                content()
                Spacer(Modifier.width(3.dp))
                Text(
                    title,
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        // ---- 播放器界面: 加载圈、中间播放按钮、顶部栏与底部控制栏 ----
        @Composable
        @JvmStatic
        fun drawPlayerScreen(
            player: ExoPlayerHolder, title: String, onBack: () -> Unit,
            episodeCount: Int = 0, seekPosition: Int = 0
        ) {
            // Every value the overlays read lives in states remembered here. These states are
            // passed to PlaybackPoller, which runs in an effect keyed on the player, so it
            // restarts only for a new player instance.
            val position = remember { mutableLongStateOf(0L) }
            val duration = remember { mutableLongStateOf(0L) }
            val bufferedPosition = remember { mutableLongStateOf(0L) }
            val exoPlayer = player.player
            val isPlaying = remember { mutableStateOf(exoPlayer.isPlaying) }
            val isBuffering = remember { mutableStateOf(false) }
            val isReady = remember { mutableStateOf(false) }
            val isEnded = remember { mutableStateOf(false) }
            val controlsVisible = remember { mutableStateOf(true) }
            val isDragging = remember { mutableStateOf(false) }
            val dragPosition = remember { mutableLongStateOf(0L) }
            // 拖动进度条时显示拖动位置, 否则显示播放位置
            val displayPosition = if (isDragging.value) dragPosition.longValue else position.longValue
            // rememberUpdatedState gives autoHideTask the newest playing value, even when the task
            // was started for an older one.
            val currentIsPlaying = rememberUpdatedState(isPlaying.value)

            LaunchedEffect(exoPlayer) {
                PlaybackPoller(
                    exoPlayer, isDragging, position, duration, bufferedPosition,
                    isPlaying, isBuffering, isReady, isEnded
                ).poll(this)
            }
            // Any change in whether the controls are visible, whether the player is playing or
            // whether the user is dragging restarts the auto-hide task.
            LaunchedEffect(controlsVisible.value, isPlaying.value, isDragging.value) {
                autoHideTask(currentIsPlaying, controlsVisible, isPlaying, isDragging)
            }

            Box(Modifier.fillMaxSize()) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // A full-size tap layer placed under the overlays. It is keyed on
                            // Unit, so its gesture handler stays in place for the whole time the
                            // screen is shown.
                            PlayerStateCollector(exoPlayer, isEnded, controlsVisible, null)(this)
                        }
                )
                // Because && binds tighter than ||, the spinner shows while buffering, or before
                // the player is ready while no duration is known and playback has not ended.
                if (isBuffering.value || !isReady.value && duration.longValue <= 0L && !isEnded.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center).size(32.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                }
                // The center button shows only with the controls visible, the player ready and not
                // buffering, and only when playback is paused or has ended.
                AnimatedVisibility(
                    visible = controlsVisible.value && isReady.value && !isBuffering.value &&
                        (!isPlaying.value || isEnded.value),
                    modifier = Modifier.align(Alignment.Center),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    CenterPlayButton(exoPlayer, isEnded, isPlaying, controlsVisible)
                }
                AnimatedVisibility(
                    visible = controlsVisible.value,
                    modifier = Modifier.align(Alignment.TopCenter),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    AnimatedMessageContent(0, onBack, title)(this)
                }
                AnimatedVisibility(
                    visible = controlsVisible.value,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    PlayerControlsOverlay(
                        exoPlayer, duration, position, isDragging, dragPosition, controlsVisible,
                        displayPosition, episodeCount, seekPosition, bufferedPosition
                    )(this)
                }
            }
        }
    }

    /**
     * 响应头中的缓存指令
     */
    data class CacheControl(
        val noCache: Boolean,
        val noStore: Boolean,
        val maxAgeSeconds: Int,
        val sMaxAgeSeconds: Int,
        val isPrivate: Boolean,
        val isPublic: Boolean,
        val mustRevalidate: Boolean,
        val maxStaleSeconds: Int,
        val minFreshSeconds: Int,
        val onlyIfCached: Boolean,
        val noTransform: Boolean,
        val immutable: Boolean,
        val headerValue: String?
    ) {
        companion object {
            /**
             * 解析 Cache-Control 与 Pragma 头；只有一个 Cache-Control 头且没有 Pragma 头时才保留原始头值
             */
            fun parse(headers: Headers): CacheControl {
                // An int field of -1 means its directive was absent. max-stale uses Int.MAX_VALUE
                // as its fallback, so max-stale with no number allows any staleness.
                var noCache = false
                var noStore = false
                var maxAgeSeconds = -1
                var sMaxAgeSeconds = -1
                var isPrivate = false
                var isPublic = false
                var mustRevalidate = false
                var maxStaleSeconds = -1
                var minFreshSeconds = -1
                var onlyIfCached = false
                var noTransform = false
                var immutable = false
                var canUseHeaderValue = true
                var headerValue: String? = null

                val headersSize = headers.size
                for (i in 0 until headersSize) {
                    val name = headers.name(i)
                    val value = headers.value(i)
                    if (name.equals("Cache-Control", ignoreCase = true)) {
                        if (headerValue != null) canUseHeaderValue = false else headerValue = value
                    } else if (name.equals("Pragma", ignoreCase = true)) {
                        canUseHeaderValue = false
                    } else {
                        // Headers with any other name are skipped before tokenizing.
                        continue
                    }

                    var pos = 0
                    // Example: "max-age=60, no-cache" first gives max-age with parameter 60. At
                    // the comma it then gives an empty directive, which matches nothing. Last it
                    // gives no-cache with no parameter, and pos moves past the end.
                    while (pos < value.length) {
                        val tokenStart = pos
                        pos = value.indexOfAny(charArrayOf('=', ',', ';'), tokenStart).let { v ->
                            if (v == -1) value.length else v
                        }
                        val directive = value.substring(tokenStart, pos).trim()
                        val parameter: String?
                        if (pos == value.length || value[pos] == ',' || value[pos] == ';') {
                            // With no '=' after the name, the directive has no parameter, and pos
                            // moves past the delimiter or one past the end, which ends the loop.
                            pos++ // consume ',' or ';' (or move past end)
                            parameter = null
                        } else {
                            pos++ // consume '='
                            // skip leading whitespace
                            while (pos < value.length && (value[pos] == ' ' || value[pos] == '\t')) pos++
                            if (pos < value.length && value[pos] == '"') {
                                pos++ // consume '"'
                                val parameterStart = pos
                                val parameterEnd = value.indexOf('"', parameterStart).let { v ->
                                    if (v == -1) value.length else v
                                }
                                parameter = value.substring(parameterStart, parameterEnd)
                                pos = parameterEnd + 1
                            } else {
                                val parameterStart = pos
                                var parameterEnd = pos
                                // An unquoted parameter stops at the next comma or semicolon and
                                // is trimmed, so "max-age = 60" still gives "60".
                                while (parameterEnd < value.length && value[parameterEnd] != ',' && value[parameterEnd] != ';') {
                                    parameterEnd++
                                }
                                pos = parameterEnd
                                val parameterEnd2 = parameterEnd
                                parameter = value.substring(parameterStart, parameterEnd2).trim()
                            }
                        }

                        when {
                            // Directive names match without regard to case. Unknown directives are
                            // ignored, and a repeated numeric directive keeps the last value it
                            // was given.
                            directive.equals("no-cache", true) -> noCache = true
                            directive.equals("no-store", true) -> noStore = true
                            // The second argument of toNonNegativeInt is the result when the
                            // parameter is missing or is not a number, so a bare max-age leaves
                            // the field at -1.
                            directive.equals("max-age", true) -> maxAgeSeconds = parameter.toNonNegativeInt(-1)
                            directive.equals("s-maxage", true) -> sMaxAgeSeconds = parameter.toNonNegativeInt(-1)
                            directive.equals("private", true) -> isPrivate = true
                            directive.equals("public", true) -> isPublic = true
                            directive.equals("must-revalidate", true) -> mustRevalidate = true
                            directive.equals("max-stale", true) -> maxStaleSeconds = parameter.toNonNegativeInt(Int.MAX_VALUE)
                            directive.equals("min-fresh", true) -> minFreshSeconds = parameter.toNonNegativeInt(-1)
                            directive.equals("only-if-cached", true) -> onlyIfCached = true
                            directive.equals("no-transform", true) -> noTransform = true
                            directive.equals("immutable", true) -> immutable = true
                        }
                    }
                }

                // The raw value is returned only when canUseHeaderValue is still true. Otherwise
                // it is null, while the parsed flags still reflect every header.
                return CacheControl(
                    noCache = noCache,
                    noStore = noStore,
                    maxAgeSeconds = maxAgeSeconds,
                    sMaxAgeSeconds = sMaxAgeSeconds,
                    isPrivate = isPrivate,
                    isPublic = isPublic,
                    mustRevalidate = mustRevalidate,
                    maxStaleSeconds = maxStaleSeconds,
                    minFreshSeconds = minFreshSeconds,
                    onlyIfCached = onlyIfCached,
                    noTransform = noTransform,
                    immutable = immutable,
                    headerValue = if (canUseHeaderValue) headerValue else null
                )
            }
        }
    }
}
