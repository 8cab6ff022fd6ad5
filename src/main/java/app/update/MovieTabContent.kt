/*
 * Renders the bottom tab bar and attaches recommendedBadge only when the selected tab is labeled
 * "推荐".
 */
package app.update

import P.c0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.player2.IntSetterFunction
import app.player2.PlaybackSessionState

@Composable
fun MovieTabContent(
    tabs: List<TabItem>,
    selectedIndex: Int,
    onNavigate: c0_2,
    recommendedBadge: PlaybackSessionState
) {
    val selectedTab = tabs.getOrNull(selectedIndex)
    // An out-of-range selectedIndex gives a null tab here, so no badge is shown.
    val isMovieTab = selectedTab?.label == "推荐"

    // Keyed on onNavigate, so the IntSetterFunction is rebuilt only when that callback changes.
    val onTabSelected = remember(onNavigate) {
        IntSetterFunction(onNavigate, 2)
    }

    BottomTabBar(
        tabs = tabs,
        selectedIndex = selectedIndex,
        onTabSelected = onTabSelected,
        badgeState = if (isMovieTab) recommendedBadge else null
    )
}
