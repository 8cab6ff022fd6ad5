/*
 * Handles a click on a video, with its on-screen bounds, by preparing playback and opening the
 * play sheet. It derives a playable URL and queues it for preloading, then prewarms the player
 * pool. It builds an optional CoverFlightSeed and finds the item's index and a module name. These
 * go to the sheet callback together with a PlaybackContextRequested that bundles the screen's
 * shared state.
 */
package app.movie.detail

import android.content.Context
import android.support.v4.media.session.MediaSessionUtils
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import auth.AuthManager
import app.player.MediaPreloader
import app.player.PlayerPool
import app.ui2.CoverFlightSeed
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.sync.Mutex

internal class PlayItemClickHandler(
    private val context: Context,
    private val menuNodes: List<MenuNode>,
    private val sheet: (List<VideoItem>, Int, CoverFlightSeed?, Boolean, String, PlaybackContextRequested) -> Unit,
    private val isSeries: Boolean,
    private val videos: MutableState<List<VideoItem>>,
    private val positionState: MutableIntState,
    private val sourceRef: Mutex,
    private val selectedState: MutableState<Boolean>,
    private val watchedState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val pageState: MutableIntState,
    private val repository: AuthManager,
    private val history: List<MenuNode>,
    private val navigator: SnapshotStateMap<Int, DiscoverTabCache>,
    private val extras: MutableMap<Int, *>
) : (VideoItem, Rect) -> Unit {
    override operator fun invoke(v: VideoItem, bounds: Rect) {
            // mu takes priority; videoUrl is used only when mu is blank.
            val rawPlayable = v.mu.ifBlank { v.videoUrl }
            // strip path prefixes and complete protocol-relative URLs
            val playable = rawPlayable.trim().removePrefix("trail/").removePrefix("play/").let {
                if (it.startsWith("//")) "https:$it" else it
            }
            // enqued is true only for a blank URL, which skips preloading.
            val enqued = playable.isBlank()
            if (!enqued) {
                MediaPreloader.enqueueUrl(context, playable)
            }
            PlayerPool.prewarmPool(context)
            // No seed when the cover is blank or the bounds are under 8 in width or height, e.g. a
            // 100 by 4 rect.
            val seed = CoverFlightSeed(v.id, v.cover, bounds).takeIf {
                v.cover.isNotBlank() && bounds.width >= 8f && bounds.height >= 8f
            }
            val currentVideos = videos.value
            // Linear search by id for the first match; a missing item gives -1, which is clamped
            // to 0 so the sheet opens at the first video.
            val index = run {
                var r = -1
                for (i in currentVideos.indices) {
                    if (currentVideos[i].id == v.id) { r = i; break }
                }
                r
            }.coerceAtLeast(0)
            // The name comes from the menu node found for the current position; a missing or blank
            // name falls back to 短剧 for series, else 正片.
            val moduleName = MediaSessionUtils.findNode(positionState.intValue, menuNodes)?.name
                ?.ifBlank { if (isSeries) "短剧" else "正片" }
                ?: if (isSeries) "短剧" else "正片"
            val videosSnapshot = videos.value
            val indexSnapshot = index
            val isSeriesSnapshot = isSeries
            val playbackContextRequested = PlaybackContextRequested(
                sourceRef,
                positionState,
                selectedState,
                watchedState,
                loadingState,
                pageState,
                repository,
                history,
                menuNodes,
                videos,
                navigator,
                extras
            )
            sheet(
                videosSnapshot,
                indexSnapshot,
                seed,
                isSeriesSnapshot,
                moduleName,
                playbackContextRequested
            )
        }

}
