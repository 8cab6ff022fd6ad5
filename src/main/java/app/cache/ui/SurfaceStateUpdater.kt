/*
 * Copies player, view holder, container and title from a page's surface callback into four states,
 * but only when pagerState.currentPage equals this pageIndex.
 */
package app.cache.ui

import androidx.compose.runtime.MutableState
import android.widget.FrameLayout
import app.player.ExoPlayerHolder
import app.player.PlayerViewHolder
import androidx.compose.foundation.pager.PagerState

/**
 * Surface 变化回调。
 *
 * 当页面 Surface 发生变化时，若该页是当前页则更新激活播放器状态。
 */
class SurfaceStateUpdater(
    private val pagerState: PagerState,
    private val pageIndex: Int,
    private val surfaceState: MutableState<Any?>,
    private val hostState: MutableState<Any?>,
    private val titleState: MutableState<Any?>,
    private val playerState: MutableState<Any?>
) : (ExoPlayerHolder, PlayerViewHolder, FrameLayout, String) -> Unit {
    override fun invoke(player: ExoPlayerHolder, surface: PlayerViewHolder, host: FrameLayout, title: String) {
        // Every page's updater shares the same four states, so this check stops a non-current page
        // from overwriting what the current page stored.
        if (pagerState.currentPage == pageIndex) {
            surfaceState.value = surface
            hostState.value = host
            titleState.value = title
            playerState.value = player
        }
    }
}
