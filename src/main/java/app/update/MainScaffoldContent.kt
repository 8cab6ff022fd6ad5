/*
 * Provides a scaffold body as a composable function of the inner padding, stacking one full-size
 * box per tab and routing each tab label to its screen. The selected tab is raised with zIndex 1
 * and left in place. The other tabs stay composed but are shifted by
 * OverlaySheet.contentStartOffset. The recommend screen is told it is visible only when checking
 * is on and no forced update or update dialog is shown. Update state holders and services pass
 * through to the profile screen, where they build an OpenCheckUpdateAction.
 */
package app.update

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import app.cache.ui2.MovieCategoryContent
import app.cache.ui2.RecommendContent
import app.home.actions.profileContent
import app.ui.SliderValueSupplier
import app.ui2.IntCallback
import app.ui2.OverlaySheet
import app.ui2.ScreenState
import app.welfare.WelfareScreen
import app.player2.PlaybackSessionState
import com.rallerex.movie.data.update.UpdateService
import com.rallerex.movie.di.AppContainer
import z3.c_2

/**
 * Implementing the composable function type lets an instance be passed where scaffold content is
 * expected. All constructor values are fixed, so a different selectedIndex needs a new instance.
 */
internal class MainScaffoldContent(
    private val items: List<TabItem>,
    private val isUpdateChecking: MutableState<Boolean>,
    private val isForceUpdateShown: MutableState<Boolean>,
    private val isUpdateDialogShown: MutableState<Boolean>,
    private val selectedIndex: Int,
    private val appContainer: AppContainer,
    private val uiState: ScreenState,
    private val isTabSwitchEnabled: Boolean,
    private val onRecommendClick: (MovieInfo, Int) -> Unit,
    private val onDiscoverClick: () -> Unit,
    private val onTabChanged: (Int, Boolean) -> Unit,
    private val recommendState: PlaybackSessionState,
    private val onScrollToTop: () -> Unit,
    private val onUpdateClick: () -> Unit,
    private val pagerState: MutableIntState,
    private val onRetryClick: () -> Unit,
    private val onDismissClick: () -> Unit,
    private val onInstallClick: () -> Unit,
    private val updateRepository: c_2,
    private val updateService: UpdateService,
    private val manualUpdateState: MutableState<Boolean>,
    private val forceUpdateState: MutableState<Boolean>,
    private val dialogVisibleState: MutableState<Boolean>,
    private val progressState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val checkingState: MutableState<Boolean>,
    private val downloadState: MutableState<Boolean>,
    private val installState: MutableState<Boolean>,
    private val permissionState: MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit {

 /**
  * Padding is applied to the outer box, so every tab box sits inside the scaffold insets.
  */
 @Composable
 override fun invoke(padding: PaddingValues) = Box(
 modifier = Modifier
 .fillMaxSize()
 .padding(padding),
 ) {
 // Reading these values during composition makes this scope recompose when they change. Example:
 // checking true, force false and dialog true gives false.
 val isTabSwiping = isUpdateChecking.value &&
 !isForceUpdateShown.value &&
 !(isUpdateDialogShown.value)
 // Every item is composed on each pass, not only the selected one, so the screens of tabs that are
 // not selected stay in composition.
 items.forEachIndexed { index, item ->
 val isSelected = index == selectedIndex
 // zIndex puts the selected box above the others, and the offset moves the unselected ones aside.
 Box(
 modifier = Modifier
 .fillMaxSize()
 .zIndex(if (isSelected) 1f else 0f)
 .then(if (isSelected) Modifier else Modifier.offset(x = OverlaySheet.contentStartOffset))
 ) {
 // Tabs are matched by their exact label text, and any label not listed falls through to
 // profileContent. On the matched screens, the callbacks wrapped in remember are rebuilt only when
 // their key changes.
 when (item.label) {
 "推荐" -> RecommendContent(
 appContainer = appContainer,
 uiState = uiState,
 modifier = Modifier.fillMaxSize(),
 isVisible = isSelected && isTabSwitchEnabled && isTabSwiping,
 onMovieSelected = onRecommendClick,
 onMoreCategoryClick = onDiscoverClick,
 onRefreshRequested = remember(onTabChanged) {
 // Keying on onTabChanged keeps the same IntCallback across recompositions until a different
 // lambda is passed.
 IntCallback(onTabChanged, 2)
 },
 initialPlaybackState = recommendState,
 )
 "发现" -> MovieCategoryContent(
 appContainer = appContainer,
 uiState = uiState,
 modifier = Modifier.fillMaxSize(),
 onCategorySelected = onDiscoverClick,
 onScrollToTop = onScrollToTop,
 )
 "福利" -> WelfareScreen(
 appContainer = appContainer,
 modifier = Modifier.fillMaxSize(),
 systemConfig = uiState.info?.config,
 onUpdateClick = onUpdateClick,
 onAboutClick = remember(pagerState) { SliderValueSupplier(pagerState, 6) },
 onFeedbackClick = remember(pagerState) { SliderValueSupplier(pagerState, 7) },
 onPrivacyClick = remember(pagerState) { SliderValueSupplier(pagerState, 8) },
 )
 else -> profileContent(
 appContainer = appContainer,
 uiState = uiState,
 modifier = Modifier.fillMaxSize(),
 onRetryClick = onRetryClick,
 onDismissClick = onDismissClick,
 onInstallClick = onInstallClick,
 onOpenCheckUpdate = remember(
 updateRepository,
 updateService,
 ) {
 // Only the repository and the service are remember keys. If a later instance passes different
 // state holders, the remembered action keeps the earlier ones.
 OpenCheckUpdateAction(
 updateRepository = updateRepository,
 updateService = updateService,
 manualUpdateState = manualUpdateState,
 isUpdateDialogShown = isUpdateDialogShown,
 forceUpdateState = forceUpdateState,
 dialogVisibleState = dialogVisibleState,
 progressState = progressState,
 errorState = errorState,
 checkingState = checkingState,
 downloadState = downloadState,
 installState = installState,
 permissionState = permissionState,
 )
 },
 onCheckUpdateClick = onUpdateClick,
 )
 }
 }
 }
 }
}
