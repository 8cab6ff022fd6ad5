package app

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.cache.ui.PlayerActions
import app.cache.ui2.CacheUi
import app.player.findActivity
import app.security.AppLockOverlay
import app.ui.window.ContentSection
import app.ui2.ActionRunner
import app.ui2.BindAccountRoute
import app.ui2.ClickAction
import app.ui2.ColorScheme
import app.ui2.ComposableContent
import app.ui2.FavoriteRoute
import app.ui2.MovieId
import app.ui2.MultiId
import app.ui2.OverlayLayer
import app.ui2.OverlaySheet
import app.ui2.OverlayRoute
import app.ui2.PlaybackControls
import app.ui2.ReloadAction
import app.ui2.ScreenHolder
import app.ui2.ScreenState
import app.ui2.SlideSpec
import app.ui2.SliderComposable
import app.ui2.VideoUrlRoute
import app.ui2.SystemBarStyle
import app.ui2.TitleRoute
import app.update.HomeScreen
import app.update2.SplashContent
import app.welfare.EntryAdPopup
import auth.AuthManager
import gestures.OverlayDragHandler
import movie.MovieLoadTask

/**
 * The root content that MainActivity sets: the app theme, the startup screen, then the home
 * screen with the overlay stack of the screens opened from it, the entry-ad popup and the app lock.
 */
class CacheRecordHolder(private val container: AuthManager, private val kind: Int) {
    @Composable
    fun Content() {
        val screenState = remember { ScreenState() }
        var started by rememberSaveable { mutableStateOf(false) }
        val layers = remember { mutableStateListOf<OverlayLayer>() }
        val nextId = remember { mutableIntStateOf(0) }
        val flightLayer = remember { mutableIntStateOf(-1) }
        val holder = remember { ScreenHolder() }
        val query = remember { mutableStateOf("") }
        val multiTitle = remember { mutableStateOf("") }
        val detailTitle = remember { mutableStateOf("") }
        val dragOffset = remember { Animatable(0f) }
        val lockRequested = remember { mutableStateOf(false) }
        val lastBackTime = remember { mutableLongStateOf(0L) }
        val context = LocalContext.current
        ContentSection(true) {
            if (!started) {
                SplashContent(container, screenState) { started = true }
            } else {
                val open = { kind: Int -> ActionRunner(holder, layers, nextId, flightLayer, kind) }
                val openId = { kind: Int -> ClickAction(holder, layers, nextId, flightLayer, kind) }
                Box(Modifier.fillMaxSize()) {
                    // Back on the home screen (no layer open): twice within 2 s leaves, never while locked.
                    BackHandler { PlayerActions(container, context.findActivity(), context, lockRequested, lastBackTime, 5).invoke() }
                    HomeScreen(
                        container, screenState,
                        onSearch = { open(3).invoke() },
                        onMovie = { id, _ -> openId(0).invoke(id.toInt()) },
                        onDrama = { id, _ -> openId(1).invoke(id.toInt()) },
                        playDialog = { id, _, _ -> openId(0).invoke(id.toInt()) },
                        onPlay = { id, _ -> openId(2).invoke(id.toInt()) },
                        onFav = { open(4).invoke() },
                        onCache = { open(0).invoke() },
                        onExtra = { open(1).invoke() },
                        onMore = { open(2).invoke() },
                        showStartupOverlay = false,
                        // A card's seed starts the cover flight; the next layer opened takes it.
                        onCoverFlight = { seed -> holder.target.value = seed; holder.active.value = seed != null },
                    )
                    EntryAdPopup(container, screenState.info?.config?.adOpen != false) {}
                    layers.forEachIndexed { index, layer ->
                        key(layer.id) {
                            val isTop = index == layers.lastIndex
                            val flown = remember { flightLayer.intValue == layer.id }
                            val settled = { if (flightLayer.intValue == layer.id) holder.active.value = false }
                            // Removes the layer; closing the flown layer ends its flight and clears the seed
                            // and frame. The host keeps no list of pending ids, so the layer list stands in.
                            val close: () -> Unit = { MovieLoadTask(layer, layers, layers, holder, query, flightLayer).invoke() }
                            OverlaySheet.drawOverlay(
                                title = titleOf(layer.route, multiTitle.value, detailTitle.value),
                                style = styleOf(layer.route),
                                isTop = isTop,
                                offset = 0f,
                                onDrag = OverlayDragHandler(index, layers, dragOffset),
                                onClose = close,
                                onSettled = settled,
                                skipEnter = layer.skipEnter,
                                deferSettled = layer.deferSettled,
                                alpha = 1f,
                            ) {
                                // The flown layer's screen is drawn inside the cover flight, which settles it.
                                CacheUi.CoverFlight(holder, flown, isTop, settled) {
                                    ComposableContent(
                                        layer, container, screenState, isTop, close, holder, layers, nextId, flightLayer,
                                        ReloadAction(query, holder, layers, nextId, flightLayer), multiTitle, query, detailTitle,
                                    ).invoke(currentComposer, 0)
                                }
                            }
                        }
                    }
                    AppLockOverlay(container, lockRequested)
                }
            }
        }
    }

    // The top bar's title of each route; drama and titled detail routes take theirs from state.
    private fun titleOf(route: OverlayRoute, multiTitle: String, detailTitle: String): String = when (route) {
        FavoriteRoute -> "收藏"
        ColorScheme -> "缓存"
        SlideSpec -> "设置"
        BindAccountRoute -> "绑定账号"
        is MultiId -> multiTitle
        TitleRoute -> detailTitle
        else -> ""
    }

    // Players draw no bar, detail screens are immersive, the rest get an opaque top bar.
    private fun styleOf(route: OverlayRoute): SystemBarStyle = when (route) {
        is PlaybackControls, is SliderComposable, is VideoUrlRoute -> SystemBarStyle.None
        is MovieId, is MultiId, TitleRoute -> SystemBarStyle.Immersive
        else -> SystemBarStyle.Opaque
    }
}
