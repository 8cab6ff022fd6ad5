/*
 * One shared one-argument lambda whose kind picks one of five jobs: fill a lazy grid (0) or lazy
 * list (1) with cached records, finish a seek on an ExoPlayer (2), share a video (3), or open a
 * video (4). The fields hold untyped captures that each branch casts back, so what source, extra,
 * extraState and state mean depends on the kind. The secondary constructors fix that order for
 * kinds 2 and 4. Item rows are drawn by CacheItemContent, which gets the same captures plus the
 * kind.
 */
package app.cache.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.keys.ItemKeyLambda
import app.player2.ShareReportTask
import app.player2.VideoOpenTask
import app.ui2.SystemInfoState
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CacheListLambda(
    val source: Any,
    val extra: Any,
    val extraState: Any,
    val state: Any,
    val kind: Int
) : Function1<Any?, Unit> {
    /**
     * Maps player to source, duration to extra, position to extraState and isSeeking to state, to
     * match the casts in branch 2.
     */
    constructor(
        player: ExoPlayer,
        isSeeking: MutableState<Boolean>,
        duration: MutableLongState,
        position: MutableLongState
    ) : this(player, duration, position, isSeeking, 2)

    /**
     * Stores overlayVisible in extraState and playerMounted in state, so branch 4 passes them to
     * VideoOpenTask in the order playerMounted, overlayVisible.
     */
    constructor(
        scope: CoroutineScope,
        authManager: AuthManager,
        playerMounted: MutableState<Boolean>,
        overlayVisible: MutableState<Boolean>
    ) : this(scope, authManager, overlayVisible, playerMounted, 4)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val gridScope = p1 as LazyGridScope
                val keyOf = ItemKeyLambda(2)
                val records = source as ArrayList<*>
                // Each key is derived from its record, so Compose can track items when the list
                // changes.
                gridScope.items(
                    count = records.size,
                    key = { index -> keyOf(records[index]) },
                    itemContent = CacheItemContent(
                        records,
                        extra as AuthManager,
                        extraState as Function3<*, *, *, *>,
                        state as MutableState<*>,
                        0
                    )
                )
            }
            1 -> {
                val listScope = p1 as LazyListScope
                val keyOf = CacheKeyLambda(0)
                val records = source as List<*>
                listScope.items(
                    count = records.size,
                    key = { index -> keyOf(records[index]) },
                    itemContent = CacheItemContent(records, extra, extraState, state as MutableState<*>, 1)
                )
            }
            2 -> {
                val requested = p1 as Long?
                val isSeeking = state as MutableState<Boolean>
                // Seeking ends on every call, even when no target position arrives.
                isSeeking.value = false
                if (requested != null) {
                    val duration = extra as MutableLongState
                    val player = source as ExoPlayer
                    val position = extraState as MutableLongState
                    // Prefer the known duration, fall back to the player's own
                    val totalMs = duration.longValue.takeIf { it > 0L } ?: player.duration.takeIf { it > 0L } ?: 0L
                    if (totalMs > 0L) {
                        // For example, a request of 90000 with a total of 60000 seeks to 60000,
                        // and -500 seeks to 0; if neither source gives a positive duration, no
                        // seek happens.
                        val target = requested.coerceIn(0L, totalMs)
                        player.seekTo(target)
                        position.longValue = target
                    }
                }
            }
            3 -> {
                val video = p1 as VideoItem
                val authManager = extra as AuthManager
                (source as CoroutineScope).launch(block = ShareReportTask(authManager, video, null))
                authManager.trackEvent("share")
                val builder = StringBuilder()
                val title = video.title
                builder.append(if (title.isBlank()) "示例影视" else title)
                val siteUrl = (state as SystemInfoState).systemInfo?.config?.siteUrl ?: ""
                // The site URL goes on its own line only when it is configured and not blank.
                if (!siteUrl.isBlank()) {
                    builder.append("\n")
                    builder.append(siteUrl)
                }
                val shareText = builder.toString()
                val context = extraState as Context
                val clipboard = context.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("share", shareText))
                Toast.makeText(context, "分享文案已复制", Toast.LENGTH_SHORT).show()
            }
            else -> {
                val video2 = p1 as VideoItem
                val authManager = extra as AuthManager
                val playerMounted = state as MutableState<*>
                val overlayVisible = extraState as MutableState<*>
                (source as CoroutineScope).launch(block = VideoOpenTask(video2, authManager, playerMounted, overlayVisible, null))
            }
        }
    }
}
