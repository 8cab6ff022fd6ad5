package app.cache.ui2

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
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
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
import app.ui2.CoverFlightPaint
import app.ui2.FlightRects
import app.ui2.ScreenHolder
import app.welfare.WelfareClickRunner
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import util.resolveUrl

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

        @JvmStatic
        fun MutableState<Boolean>.getStateBoolean(): Boolean = this.value

        @JvmStatic
        fun MutableState<Boolean>.getFlagValue(): Boolean = this.value

        @JvmStatic
        fun seekPlayer(
            showControls: MutableState<Boolean>,
            autoHide: MutableState<Boolean>,
            uiDurationMs: MutableLongState,
            uiPositionMs: MutableLongState,
            player: ExoPlayer,
            ms: Long?,
        ) {
            // Controls are hidden before seeking, and auto-hide is re-armed at the end even when
            // no seek happens.
            showControls.value = false
            if (ms != null) {
                // Prefers the UI's known duration and falls back to the player's; non-positive
                // values are skipped, including ExoPlayer's unset duration.
                val duration = uiDurationMs.longValue.takeIf { it > 0L }
                    ?: player.getDuration().takeIf { it > 0L }
                // With no positive duration the seek is skipped entirely.
                if (duration != null) {
                    // For example, ms 90000 against a 60000 duration seeks to 60000, and -500
                    // seeks to 0.
                    val target = ms.coerceIn(0L, duration)
                    player.seekTo(target)
                    // The UI position is set right away, so the displayed time does not wait for
                    // the player to report the new position.
                    uiPositionMs.longValue = target
                }
            }
            autoHide.value = true
        }

        @JvmStatic
        fun togglePlayback(
            player: ExoPlayer,
            playbackEnded: MutableState<Boolean>,
            showControls: MutableState<Boolean>,
        ) {
            // After playback has ended, toggling restarts from the beginning instead of resuming
            // from the end.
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
            // Controls are shown after every toggle, whichever branch ran.
            showControls.value = true
        }

        @JvmStatic
        fun configureWindow(window: Window) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                val attributes: WindowManager.LayoutParams = window.attributes
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // Reassigning attributes is what makes the window apply the change.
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
            val c = LocalColorScheme.current
            // Background and text colours both animate over 120 ms when the selection changes.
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
            val apis = authManager.apis
            return when (categoryId) {
                -101 -> apis.movieDramaList(page, typeId = 0).list
                // Recommendations have a single page only
                -103 -> if (page > 1) emptyList() else apis.movieRecommend(0, 18)
                -102 -> apis.movieCategoryList(1, page).list
                else -> {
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
            // Holding the mutex across the fetch makes loads run one at a time, so reading the
            // page and list and writing back the result never interleave between calls.
            mutex.withLock {
                if (!refresh) {
                    // Loading more only applies to the selected category while nothing else is loading
                    if (selectedCategory.intValue != categoryId) return
                    // Stops a second load-more from starting while one is running or a full load
                    // is still showing.
                    if (!(hasMore.value && !isLoadingMore.value && !isLoading.value)) return
                    isLoadingMore.value = true
                } else if (!silent) {
                    if (selectedCategory.intValue == categoryId && videoList.value.isEmpty()) isLoading.value = true
                }
                if (selectedCategory.intValue == categoryId && !silent) errorMessage.value = null

                try {
                    // Refresh always restarts at page 1. The selected category uses the live page
                    // counter, and any other category resumes from its cached page, or page 1 if
                    // it has none.
                    val page = when {
                        refresh -> 1
                        selectedCategory.intValue == categoryId -> currentPage.intValue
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
                        val prev = if (selectedCategory.intValue == categoryId) videoList.value
                        else feedCache.get(categoryId)?.items ?: emptyList()
                        // Drop items that are already in the list
                        val filtered = incoming.filter { item -> prev.any { it.id == item.id }.not() }
                        newList = prev + filtered
                        more = filtered.isNotEmpty()
                    }

                    putAndEvict(feedCache, tabStates, selectedCategory, categoryId, DiscoverTabCache(newList, newPage, more, null))
                    if (selectedCategory.intValue == categoryId) {
                        videoList.value = newList
                        currentPage.intValue = newPage
                        hasMore.value = more
                        errorMessage.value = null
                    }
                } catch (e: Exception) {
                    if (selectedCategory.intValue == categoryId) {
                        errorMessage.value = e.message
                        if (refresh && !silent && videoList.value.isEmpty()) videoList.value = emptyList()
                    }
                    // A failed refresh writes an error entry only when nothing is cached, so data
                    // that was already loaded is kept. The entry uses page 1 and hasMore true so a
                    // later load can retry.
                    if (refresh && !silent && feedCache.get(categoryId) == null) {
                        putAndEvict(feedCache, tabStates, selectedCategory, categoryId, DiscoverTabCache(emptyList(), 1, true, e.message))
                    }
                } finally {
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
            cache.put(categoryId, entry)
            // Keep at most 12 categories, evicting the oldest one other than the selected category
            if (cache.size <= 12) return
            // Cache keys are unique, so once the size passes 12 at least one non-selected entry
            // exists to evict. The tab state for that key is dropped with it.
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
            mutex.lock()
            try {
                // The page index is read before any early return. It is the key the refreshed tab
                // cache is stored under.
                val pageFrom = pagerState.intValue
                if (!mutableState3.value) {
                    return Idle
                }
                // Either flag means a load is already running, so this call leaves all state
                // untouched.
                if (mutableState.value || mutableState2.value) {
                    return Busy
                }
                mutableState.value = true
                val result: Any = try {
                    val page = pagerState2.intValue
                    val newVideos = fetchVideoList(cacheRepository, list, list2, pageFrom, page) as List<*>
                    val arrayList = ArrayList<VideoItem>()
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
                    mutableState4.value = mutableState4.value + arrayList
                    pagerState2.intValue = page + 1
                    // A page whose videos are all shown already counts as the end. Later calls then
                    // return Idle until this flag is set again.
                    mutableState3.value = !arrayList.isEmpty()
                    putAndEvict(
                        mutableState5, map, pagerState, pageFrom,
                        DiscoverTabCache(mutableState4.value, pagerState2.intValue, mutableState3.value, null)
                    )
                    if (arrayList.isEmpty()) Idle else LoadSuccess(arrayList)
                } catch (e: Exception) {
                    // A failed fetch reports Busy. The page number and the list stay as they were, so
                    // the same page is requested again.
                    Busy
                } finally {
                    // The loading flag is cleared on success and on failure, while the lock is still
                    // held.
                    resetFlag(mutableState)
                }
                return result
            } finally {
                // The lock is released on every path, including the early Idle and Busy returns.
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
            // topPadding is used as the full width and height as the full height. For example, x=10,
            // y=20, width 4, height 6 and size (1, 2) give (7, 15, 11, 21).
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
                // An unselected tab keeps a zero-width, 2dp-high bar, so the space under the text is
                // reserved whether or not a tab is selected.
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
            if (!enabled) {
                content()
                return
            }

            val target = coverFlightState.target.value
            val isFlying = coverFlightState.active.value && isCoverFlightVisible

            val containerBounds = remember { mutableStateOf(Rect.Zero) }
            // Keyed by flight id and visibility, so a new flight restarts the animation from 0.
            val progress = remember(target?.videoId, isCoverFlightVisible) { Animatable(0f) }
            val density = LocalDensity.current
            val context = LocalContext.current

            val bitmapState = remember(target?.coverUrl) {
                mutableStateOf(
                    target?.coverUrl?.let { path ->
                        synchronized(coverBitmapCacheLock) {
                            // Blank paths give null without touching the cache.
                            if (path.isBlank()) null else coverBitmapCache[path] as Bitmap?
                        }
                    }
                )
            }

            LaunchedEffect(target?.coverUrl, isCoverFlightVisible) {
                val path = target?.coverUrl
                // The bitmap is loaded only on a cache miss. The load is cancelled if the path or
                // visibility changes.
                if (isCoverFlightVisible && !path.isNullOrBlank() && bitmapState.value == null) {
                    bitmapState.value = loadCoverBitmap(context, path)
                }
            }

            LaunchedEffect(isFlying, target?.videoId, isCoverFlightVisible) {
                if (isFlying && target != null) {
                    progress.animateTo(1f)
                    // If a key changes mid-flight, animateTo is cancelled and onSettled is not called.
                    onSettled()
                }
            }

            // The travel reaches its end at about 74% of the progress; the scrim fades out over the rest.
            val progressValue = if (isFlying) progress.value.coerceIn(0f, 1f) else 1f
            val travel = if (isFlying) (progressValue / 0.73913044f).coerceAtMost(1f) else 1f
            val eased = if (isFlying) {
                // Cubic ease-out of the travel fraction: at travel 0.5, remaining is 0.5 and eased is 1 −
                // 0.125 = 0.875, so most of the movement happens early.
                val remaining = 1f - (progressValue / 0.73913044f).coerceIn(0f, 1f)
                1f - remaining * remaining * remaining
            } else {
                1f
            }
            val contentAlpha = if (!isFlying) {
                1f
            } else {
                ((travel.coerceIn(0f, 1f) - 0.28f) / 0.72f).coerceIn(0f, 1f)
            }
            val coverAlpha = if (isFlying) {
                (1f - travel.coerceIn(0f, 1f) / 0.88f).coerceIn(0f, 1f)
            } else {
                0f
            }
            val scrimAlpha = if (!isFlying) {
                0f
            } else if (progressValue <= 0.6652174f) {
                0.95f
            } else {
                (1f - (progressValue - 0.6652174f) / 0.3347826f.coerceAtLeast(0.0001f)).coerceIn(0f, 1f) * 0.95f
            }
            val overlaysVisible = scrimAlpha > 0.02f || coverAlpha > 0.02f
            val blurDp = if (!isFlying) {
                0f
            } else {
                (1f - (progressValue / 0.73913044f).coerceIn(0f, 1f)) * 12
            }
            val blurRadiusPx = with(density) { blurDp.dp.toPx() }

            // Before the first layout the container bounds are Rect.Zero, so no rects or frame are
            // produced until the container has been measured.
            val rects: FlightRects? = if (isFlying && target != null && containerBounds.value.width > 1f) {
                val source = target.from
                val container = containerBounds.value
                // Flooring sizes at 1 keeps the scale division finite for a zero-size source or container.
                val sourceWidth = source.width.coerceAtLeast(1f)
                val sourceHeight = source.height.coerceAtLeast(1f)
                val containerWidth = container.width.coerceAtLeast(1f)
                val containerHeight = container.height.coerceAtLeast(1f)
                // Scale runs from 1 to containerWidth / sourceWidth. With a source 100 wide, a container
                // 400 wide and eased 0.5, scale is 2.5 and width is 250.
                val scale = (containerWidth / sourceWidth - 1f) * eased + 1f
                val width = sourceWidth * scale
                val centerX = (container.center.x - source.center.x) * eased + source.center.x
                val centerY = (container.center.y - source.center.y) * eased + source.center.y
                // The frame height goes from source height to container height, while the image height
                // keeps the source aspect ratio through the same scale as the width.
                FlightRects(
                    centeredRect(centerX, container, centerY, width, (containerHeight - sourceHeight) * eased + sourceHeight),
                    centeredRect(centerX, container, centerY, width, scale * sourceHeight),
                )
            } else {
                null
            }
            val frameRect = rects?.plate ?: Rect.Zero
            val imageRect = rects?.cover ?: Rect.Zero
            val frame = if (isFlying && rects != null) {
                CoverFlightPaint(progressValue, frameRect, imageRect, blurRadiusPx, contentAlpha, coverAlpha, scrimAlpha)
            } else {
                null
            }

            SideEffect {
                if (isCoverFlightVisible) {
                    // Written only while visible, so a hidden instance leaves the shared frame untouched.
                    coverFlightState.coverPaint.value = frame
                }
            }

            Box(
                modifier = Modifier.fillMaxSize().then(if (isCoverFlightVisible && isFlying) Modifier.zIndex(20f) else Modifier).clipToBounds().onGloballyPositioned { containerBounds.value = it.boundsInRoot() },
            ) {
                // Later children draw on top, so the order is scrim, then content, then cover.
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
                                // The content is clipped to the flying frame only while the scrim or cover
                                // can still be seen.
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
                    AndroidView(
                        factory = { viewContext ->
                            ImageView(viewContext).apply { scaleType = ImageView.ScaleType.FIT_XY }
                        },
                        modifier = Modifier.fillMaxSize(),
                        update = { view ->
                            view.setImageBitmap(bitmapState.value)
                            view.alpha = coverAlpha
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
            // An empty list renders nothing, not even the header row.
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
                    // At most 12 ads are shown; any further items are dropped.
                    ads.take(12).forEach { ad ->
                        val coverUrl = resolveUrl(apiBase, ad.displayCover())
                        Column(
                            modifier = Modifier.width(64.dp).clickable {
                                // Same as app.cache.ui.ActionTask kind 6: the click is reported in
                                // the background, then the link opens; a failing open is ignored.
                                coroutineScope.launch { WelfareClickRunner(authManager, ad) }
                                val link = ad.displayLink()
                                if (!link.isBlank()) runCatching { context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(link))) }
                            },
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
                    // Extra space after the last cell, added on top of the 12 dp item spacing.
                    Spacer(Modifier.width(4.dp))
                }
            }
        }
    }
}
