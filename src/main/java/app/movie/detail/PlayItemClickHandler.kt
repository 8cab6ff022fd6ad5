package app.movie.detail

import android.content.Context
import android.support.v4.media.session.b_2
import app.ads.AdRepository
import app.config.ConfigHolder
import auth.AuthManager
import app.player.MediaPreloader
import app.player.PlayerPool
import app.ui2.CoverFlightSeed
import P.Y_2
import P.c0_2
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.model.VideoItem
import h0.d_2

internal class PlayItemClickHandler(
    private val context: Context,
    private val menuNodes: List<MenuNode>,
    private val sheet: (List<VideoItem>, Int, CoverFlightSeed?, Boolean, String, PlaybackContextRequested) -> Unit,
    private val isSeries: Boolean,
    private val videos: Y_2<List<VideoItem>>,
    private val positionState: c0_2,
    private val sourceRef: ConfigHolder,
    private val selectedState: Y_2<String>,
    private val watchedState: Y_2<Set<String>>,
    private val loadingState: Y_2<Boolean>,
    private val pageState: c0_2,
    private val repository: AuthManager,
    private val history: List<Long>,
    private val navigator: AdRepository,
    private val extras: Map<String, String>
) {
    operator fun invoke(v: VideoItem, bounds: d_2) {
            // mu takes precedence, and videoUrl is used only when mu is blank.
            val rawPlayable = v.mu.ifBlank { v.videoUrl }
            // strip path prefixes and complete protocol-relative URLs
            val playable = rawPlayable.trim().removePrefix("trail/").removePrefix("play/").let {
                if (it.startsWith("//")) "https:$it" else it
            }
            // A blank URL skips preloading, but the player pool is still prewarmed.
            val enqued = playable.isBlank()
            if (!enqued) {
                MediaPreloader.enqueueUrl(context, playable)
            }
            PlayerPool.prewarmPool(context)
            // The seed is null when the cover is blank or either bounds dimension is under 8.
            val seed = CoverFlightSeed(v.id, v.cover, bounds).takeIf {
                v.cover.isNotBlank() && bounds.c() >= 8f && bounds.b() >= 8f
            }
            val currentVideos = videos.value
            val index = run {
                var r = -1
                for (i in currentVideos.indices) {
                    if (currentVideos[i].id == v.id) { r = i; break }
                }
                r
            }.coerceAtLeast(0)
            // Falls back to the series or feature label when the lookup returns null or a blank
            // name.
            val moduleName = b_2.v(positionState.g(), menuNodes)?.name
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
