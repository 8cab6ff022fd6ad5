/*
 * Shows one movie as a vertical pager with one player per playlist item, after loading the detail
 * and playlist in an effect keyed on movieId. Several effects then react to the loaded state. The
 * saved page is restored once, each newly current page is reported through reportPlay, the page is
 * saved on dispose, and the caller learns whether anything is playable. Ad slots load in a
 * separate effect, and a welfare ad dialog opens once after the user leaves page 0. While the ad
 * shows, paging is locked and the episode sheet is hidden.
 */
package app.movie.detail

import android.content.pm.ActivityInfo
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.PlaylistPlay
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import auth.AuthManager
import androidx.compose.foundation.layout.BoxWithConstraints
import app.player.ExoPlayerHolder
import app.player.FullscreenLabel
import app.player.PlayerViewHolder
import app.player.ScrubBar
import app.player.findActivity
import app.player.withScrubDuration
import app.ui.FullscreenPlayerOverlay
import app.ui.StatusBarAppearance
import app.ui.UiComponents
import app.ui.WelfareAdDialog
import auth.download
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.WelfareAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
/**
 * isActive gates both playback and the ad. adsEnabled controls whether ad slots load. A non-blank
 * categoryName replaces the detail's own category in the info panel and subtitle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MovieDetailScreen(
    movieId: Int,
    auth: AuthManager,
    onBack: () -> Unit,
    onPlayChange: (Boolean) -> Unit,
    isActive: Boolean,
    adsEnabled: Boolean,
    categoryName: String = ""
) {
    StatusBarAppearance(true, false)
    val scope = rememberCoroutineScope()
    // detail and error together choose the body. With both null the spinner shows. With an error
    // and no detail the retry view shows. Otherwise the pager shows, or the empty state if the
    // playlist is empty.
    val detail = remember { mutableStateOf<MovieDetail?>(null) }
    val episodes = remember { mutableStateOf<List<MovieDetail>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    val showPicker = remember { mutableStateOf(false) }
    val autoPlay = remember { mutableStateOf(true) }
    // These start from the cached sets on auth and are refreshed once the detail loads.
    val liked = remember { mutableStateOf(auth.likedIds.contains(movieId)) }
    val favorited = remember { mutableStateOf(auth.favoriteIds.contains(movieId)) }
    val likeCount = remember { mutableStateOf(0) }
    val scrubbing = remember { mutableStateOf(false) }
    // Holds the last page passed to reportPlay. It is compared with the current page before each
    // report.
    val reportedPage = remember { mutableStateOf<Int?>(null) }
    val welfareAd = remember { mutableStateOf<WelfareAd?>(null) }
    val adSlots = remember { mutableStateOf<List<WelfareAd>>(emptyList()) }
    // Holds the page on which the ad opened. Once it is non-null, the ad effect below never opens
    // another ad.
    val lastAdPage = remember { mutableStateOf<Int?>(null) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Derived again on every recomposition from welfareAd. It locks pager scrolling and hides the
    // episode sheet while an ad is up.
    val adShowing = welfareAd.value != null
    LaunchedEffect(movieId) {
        try {
            // The detail and playlist are fetched one after the other, and state is assigned only
            // after both succeed. A failure in either fetch therefore leaves detail and episodes
            // unset, and only error changes.
            val loaded = auth.getMovieDetail(movieId)
            val playlist = auth.getPlaylist(movieId)
            detail.value = loaded
            episodes.value = playlist
            likeCount.value = loaded.likeCount
            // The liked and favorited flags are read from auth's sets again after the fetches, so
            // any change since first composition is picked up.
            liked.value = auth.likedIds.contains(movieId)
            favorited.value = auth.favoriteIds.contains(movieId)
        } catch (e: Exception) {
            // Only the message is kept. A non-null error with no detail switches the screen to the
            // retry state.
            error.value = e.message ?: e.toString()
        }
    }
    LaunchedEffect(adsEnabled) {
        // Ad slots are cleared whenever ads are disabled.
        adSlots.value = if (adsEnabled) auth.loadWelfareAds() else emptyList()
    }
    // The page count lambda reads episodes.value, so the pager has zero pages until the playlist
    // arrives and then grows to its size.
    val pagerState = rememberPagerState(0) { episodes.value.size }
    val currentPage = pagerState.currentPage
    val currentDetail = detail.value
    // Lets the effect below call the newest onPlayChange without restarting each time the caller
    // passes a new lambda.
    val latestOnPlayChange = rememberUpdatedState(onPlayChange)
    // Keyed on movieId, so a different movie starts with the flag false and gets its own restore.
    val initialScrollDone = remember(movieId) { mutableStateOf(false) }
    // The keys change as the playlist size and the detail id arrive, so the effect runs again
    // until both are present.
    LaunchedEffect(episodes.value.size, detail.value?.id) {
        // The saved page is restored once per movie, and only after both the detail and the
        // playlist have arrived.
        if (!initialScrollDone.value && episodes.value.isNotEmpty() && detail.value != null) {
            // For example, with 5 episodes a saved value of 3 scrolls to page 3. A saved value of
            // 7 is out of range, so the pager stays on page 0.
            val saved = auth.lastPage(movieId)
            // An out-of-range saved page is ignored. The flag is still set, so the restore is
            // never retried.
            if (saved in episodes.value.indices) {
                pagerState.scrollToPage(saved)
            }
            initialScrollDone.value = true
        }
    }
    // initialScrollDone is a key so that this effect runs again the moment the restore finishes.
    LaunchedEffect(currentPage, detail.value?.id, initialScrollDone.value) {
        val current = detail.value
        // Reporting waits for the initial scroll, so the restored page is reported instead of page
        // 0. reportedPage keeps each page from being reported twice in a row.
        if (initialScrollDone.value && current != null && reportedPage.value != currentPage) {
            reportedPage.value = currentPage
            // For example, after a restore to page 2, (id, 2) is reported. A swipe to page 3
            // reports (id, 3). A swipe back to page 2 reports it again, because only an immediate
            // repeat is blocked.
            auth.reportPlay(current.id, currentPage)
        }
    }
    // pagerState is read inside onDispose, so the page saved is the one current when the screen
    // leaves, not the one current when the effect started.
    DisposableEffect(movieId) {
        // The current page is saved when the screen leaves composition or the movie changes, and
        // is read back through lastPage on the next visit.
        onDispose { auth.saveLastPage(movieId, pagerState.currentPage) }
    }
    LaunchedEffect(currentPage, episodes.value.size, detail.value?.id) {
        // Tells the caller whether anything is playable each time the page or playlist changes.
        latestOnPlayChange.value(episodes.value.isNotEmpty())
    }
    // adSlots.value is a key, so if the slots arrive after the user is already past page 0, the ad
    // can still open then.
    LaunchedEffect(currentPage, episodes.value.size, adsEnabled, isActive, adSlots.value) {
        // An ad shows only after the user leaves the first page, and at most once per screen,
        // because lastAdPage is never cleared.
        if (adsEnabled && isActive && currentPage > 0 && lastAdPage.value == null) {
            // Only the first loaded slot is ever shown. The rest of the list is not used here.
            val ad = adSlots.value.firstOrNull()
            if (ad != null) {
                // For example, a swipe from page 0 to page 1 opens the ad and sets lastAdPage to
                // 1. Later swipes to any page open nothing more.
                lastAdPage.value = currentPage
                welfareAd.value = ad
            }
        }
    }
    Box(Modifier.fillMaxSize().background(BackgroundColor)) {
        if (currentDetail == null && error.value == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp)
            }
        } else if (error.value != null && currentDetail == null) {
            val message = error.value
            // Clearing error first makes both values null, so the spinner branch shows while the
            // reload runs. The reload assigns state only after both fetches succeed, like the
            // first load.
            UiComponents.ErrorState(message, onRetry = {
                error.value = null
                scope.launch {
                    try {
                        val loaded = auth.getMovieDetail(movieId)
                        val playlist = auth.getPlaylist(movieId)
                        detail.value = loaded
                        episodes.value = playlist
                        likeCount.value = loaded.likeCount
                    } catch (e: Exception) {
                        error.value = e.message ?: e.toString()
                    }
                }
            })
        } else if (episodes.value.isEmpty()) {
            UiComponents.EmptyState("暂时没有可播放内容", "换一部试试", Icons.AutoMirrored.Outlined.PlaylistPlay)
        } else {
            // Example: with a 24dp navigation bar, the info panel gets 88 + 24 = 112dp of bottom
            // inset.
            val bottomInset = 88.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
            // currentDetail is non-null here: the two branches above handle every case where it is
            // null.
            val resolvedCategory = if (categoryName.isBlank()) currentDetail!!.categoryName else categoryName
            // Recomputed only when the category changes. For example, " 都市 " becomes "都市 · 已完结 ·
            // 全1集", and a blank category falls back to "短剧 · 已完结 · 全1集".
            val subtitleLine = remember(resolvedCategory) {
                val trimmed = resolvedCategory.trim()
                (if (trimmed.isBlank()) "短剧" else trimmed) + " · 已完结 · 全1集"
            }
            Box(Modifier.fillMaxSize()) {
                // beyondViewportPageCount = 1 composes one extra page on each side of the visible
                // one, so neighbouring players are created ahead of time. Only the current page
                // gets the play flag.
                VerticalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    beyondViewportPageCount = 1,
                    userScrollEnabled = !scrubbing.value && !adShowing
                ) { page ->
                    val item = episodes.value[page]
                    Box(Modifier.fillMaxSize()) {
                        // A page plays only when the screen is active, the page is the pager's
                        // current page, and autoPlay is true. Every other composed page is handed
                        // false.
                        VideoPlayerHost(
                            item.playUrl,
                            subtitleLine,
                            isActive && page == pagerState.currentPage && autoPlay.value,
                            {}
                        )
                        // A like tap flips liked at once, then sends the new value with this page
                        // item's id in a background coroutine.
                        MovieInfoPanel(
                            title = item.title,
                            categoryName = resolvedCategory,
                            viewCount = item.viewCount,
                            likeCount = likeCount.value,
                            liked = liked.value,
                            bottomInset = bottomInset,
                            onToggleLike = {
                                liked.value = !liked.value
                                scope.launch { auth.setLiked(item.id, liked.value) }
                            },
                            onCache = null,
                            cacheLabel = null
                        )
                    }
                }
            }
        }
        val statusTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
        // Falls back to 47dp when the status-bar inset reports zero, so the top gradient keeps a
        // usable height.
        val topInset = if (statusTop <= 0.dp) 47.dp else statusTop
        // Drawn after the body inside the same Box, so it lies on top of the video. It fades from
        // 55% black at the top to transparent, over the top inset plus 56dp.
        Box(
            Modifier.align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(topInset + 56.dp)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0.55f),
                        0.65f to Color.Black.copy(alpha = 0.25f),
                        1f to Color.Transparent
                    )
                )
        )
    }
    // The dialog sits outside the main Box, so it renders over the whole screen.
    val ad = welfareAd.value
    if (ad != null) {
        // Dismissing the dialog clears welfareAd, which also unlocks paging and the picker.
        WelfareAdDialog(ad, auth, 5) { welfareAd.value = null }
    }
    // The picker is suppressed while an ad is showing, so the two never overlap.
    if (showPicker.value && episodes.value.isNotEmpty() && !adShowing) {
        // The sheet state was remembered at the top of the screen, so it survives while the sheet
        // is hidden and shown again.
        ModalBottomSheet(
            onDismissRequest = { showPicker.value = false },
            sheetState = sheetState,
            containerColor = AccentColor
        ) {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                // One text row per playlist item. The current page's row is drawn in full white
                // and all other rows at 60% alpha.
                episodes.value.forEachIndexed { index, item ->
                    Text(
                        text = item.title,
                        modifier = Modifier.fillMaxWidth()
                            .clickable {
                                showPicker.value = false
                                // Jumps straight to the chosen episode without animating through
                                // the pages in between.
                                scope.launch { pagerState.scrollToPage(index) }
                            }
                            .padding(vertical = 12.dp),
                        color = if (index == currentPage) Color.White else Color.White.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

