package app.cache.ui2

import L0.e_2
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.cache.ads.ClickAction
import auth.AuthManager
import app.player2.PagerContent
import app.cache.feed.PlayerSession
import app.cache.feed.VideoItem
import app.cache.feed.saveFeedPosition
import app.cache.feed.syncScrollLock
import app.cache.feed.trackSettledPage
import app.cache.feed.watchFeedEnd
import app.cache.player.PlayerPool
import app.cache.theme.AccentColor
import app.cache.theme.LocalAppColors
import coil.compose.AsyncImage
import com.rallerex.movie.data.model.WelfareAd

abstract class CacheUi {
    companion object {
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
            val c = LocalAppColors.current
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val apiBase = authManager.config.apiBase()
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
                        val coverUrl = buildWelfareUploadUrl(apiBase, ad.displayCover())
                        Column(
                            modifier = Modifier.width(64.dp).clickable { ClickAction(authManager, context, ad, coroutineScope) },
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

        @Composable
        @JvmStatic
        fun renderFeed(
            feed: List<VideoItem>,
            currentIndex: Int,
            isActiveTab: Boolean,
            pool: PlayerPool,
            feedKey: String?,
            likedIds: Set<String>,
            favedIds: Set<String>,
            modifier: Modifier,
            onEnterFullscreen: (String) -> Unit,
            onToggleFullscreen: () -> Unit,
            orientation: Int,
            onUpdateControlsVisible: (Boolean) -> Unit,
            onSwipeLeft: (VideoItem) -> Unit,
            onOpenDetail: (VideoItem) -> Unit,
            onLike: (VideoItem) -> Unit,
            resumeRequest: Pair<String, Long>?,
            prefetchHrefs: Set<String>?,
            onEnterPip: (Boolean) -> Unit,
            onUpdateSense: (VideoItem, Int) -> Unit,
            onFavorite: (VideoItem) -> Unit,
            onPageChanged: (VideoItem, Int, Long) -> Unit,
            isTabActive: Boolean,
            onVideoCached: (String, Long) -> Unit,
            playerSession: PlayerSession,
            onWarmNext: (String, Int) -> Unit,
        ) {
            // With an empty feed lastIndex is -1, so the upper bound falls back to 0; coerceIn
            // throws when its maximum is below its minimum.
            val lastIndex = feed.size - 1
            // For example, currentIndex 7 with 5 items starts on page 4, and -2 starts on page 0.
            val initialPage = currentIndex.coerceIn(0, if (lastIndex < 0) 0 else lastIndex)
            // Re-created only when the feed list changes, so the pager reads the current size
            // without rebuilding its state.
            val pageCount: () -> Int = remember(feed) { { feed.size } }
            val pagerState = rememberPagerState(initialPage = initialPage, pageCount = pageCount)
            // These holders let the long-running effects below call the newest callbacks without
            // restarting when a caller passes new lambdas.
            val latestOnEnterFullscreen = rememberUpdatedState(onEnterFullscreen)
            val latestOnToggleFullscreen = rememberUpdatedState(onToggleFullscreen)
            val latestOnPageChanged = rememberUpdatedState(onPageChanged)

            val scrollLocked = remember { mutableStateOf(false) }
            val lastPositionMs = remember { mutableLongStateOf(0L) }
            val lastActiveItem = remember { mutableStateOf<VideoItem?>(null) }

            // Re-syncs the scroll lock whenever the tab's active state or the player session
            // changes.
            LaunchedEffect(isActiveTab, playerSession) {
                syncScrollLock(isActiveTab, playerSession, scrollLocked)
            }
            // Restarts the settled-page tracking when the feed list or the tab's active state
            // changes; it records the item and position that saveFeedPosition later reads.
            LaunchedEffect(pagerState, feed, isActiveTab) {
                trackSettledPage(
                    pagerState,
                    feed,
                    pool,
                    latestOnPageChanged,
                    isActiveTab,
                    latestOnEnterFullscreen,
                    lastActiveItem,
                    lastPositionMs,
                )
            }
            // Keyed on feed.size rather than the list itself, and also restarts when the
            // orientation changes.
            LaunchedEffect(pagerState, feed.size, isActiveTab, orientation) {
                watchFeedEnd(isActiveTab, pagerState, feed, latestOnToggleFullscreen)
            }
            // Runs the save when the tab's active state or the feed changes and when leaving
            // composition, using the last item and position that tracking recorded.
            DisposableEffect(isActiveTab, feed) {
                onDispose {
                    saveFeedPosition(feed, latestOnPageChanged, pool, lastActiveItem, lastPositionMs)
                }
            }

            // Paging only scrolls on the active tab, outside fullscreen and while not locked.
            val scrollEnabled = isActiveTab && !isTabActive && !scrollLocked.value
            VerticalPager(
                state = pagerState,
                modifier = modifier.fillMaxSize(),
                beyondViewportPageCount = 1,
                userScrollEnabled = scrollEnabled,
                reverseLayout = false,
            ) { page ->
                PagerContent(
                    page,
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
                )
            }
        }
    }
}
