/*
 * Draws the bottom player controls: a full-width strip darkening toward the bottom and padded
 * above the navigation bar, holding a scrub bar and an optional row of two counters. Position,
 * seek position, offset and the seeking and scrubbing flags are state holders shared with the
 * caller; the overlay reads them during composition and hands them to remembered action objects,
 * one set for the column's modifier and one for the scrub bar. The actions that capture the player
 * are rebuilt when the player changes, the others are built once. The scope parameter is not read.
 */
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import app.cache.ui.PlayerSeekAction
import app.cache.ui2.CacheUi
import controls.OffsetUpdate
import controls.ResetAction
import controls.SeekCommitAction

/**
 * durationMs, firstCount and secondCount are plain values fixed per instance, while the
 * MutableState fields may change between compositions and trigger recomposition.
 */
class PlayerControlsOverlay(
    @JvmField val player: ExoPlayer,
    @JvmField val positionMs: MutableLongState,
    @JvmField val seekPositionMs: MutableLongState,
    @JvmField val isSeeking: MutableState<Boolean>,
    @JvmField val seekOffset: MutableLongState,
    @JvmField val scrubbing: MutableState<Boolean>,
    @JvmField val durationMs: Long,
    @JvmField val firstCount: Int,
    @JvmField val secondCount: Int,
    @JvmField val secondaryPositionMs: MutableLongState
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val modifier = Modifier
        val fullWidth = modifier.fillMaxWidth()
        val baseColor = Color.Black
        // The stops mirror the top overlay's gradient in reverse: transparent at the top, 10%
        // black at 42% of the height, 34% black at the bottom.
        val gradient = Brush.verticalGradient(
            0.0f to Color.Transparent,
            0.42f to baseColor.copy(alpha = 0.1f),
            1.0f to baseColor.copy(alpha = 0.34f)
        )
        // Background comes before navigationBarsPadding, so the gradient also fills the navigation
        // bar area while the content is kept above it; the 10 dp bottom padding then adds a gap
        // below the content.
        val backgroundModifier = fullWidth.background(gradient).navigationBarsPadding()
        val spacing = 10f
        val paddedModifier = backgroundModifier.padding(bottom = spacing.dp)
        // Reading positionMs during composition subscribes this overlay to it, so each position
        // change recomposes it and passes the new value to withScrubDuration.
        val position = positionMs.longValue

        // Remembered callbacks for the drag gesture modifier, built once: they capture only
        // state holders.
        @Suppress("UNCHECKED_CAST")
        val startCallback = remember { ResetAction(seekPositionMs, 4) as () -> Long }
        @Suppress("UNCHECKED_CAST")
        val endCallback = remember { SeekCommitAction(isSeeking, seekPositionMs, seekOffset, scrubbing, 7) as () -> Unit }
        @Suppress("UNCHECKED_CAST")
        val offsetCallback = remember { OffsetUpdate(seekOffset, 7) as (Long) -> Unit }
        // Because it captures player, this action is rebuilt when the player changes
        // (PlayerSeekAction kind 9).
        @Suppress("UNCHECKED_CAST")
        val seekCallback = remember(player) { PlayerSeekAction(player, isSeeking, positionMs, seekPositionMs, scrubbing, 9) as (Long?) -> Unit }
        val gestureModifier = paddedModifier.withScrubDuration(position, startCallback, endCallback,
            offsetCallback, seekCallback)

        // Column node holding the scrub bar and the counters
        Column(gestureModifier) {

        val secondaryPosition = secondaryPositionMs.longValue
        val currentPosition = positionMs.longValue
        // Reading the secondary position, current position and seeking flag here ties the scrub
        // bar's arguments to every change of those states.
        val seeking = isSeeking.value as Boolean
        val sliderModifier = modifier.fillMaxWidth().padding(horizontal = 8f.dp)
        @Suppress("UNCHECKED_CAST")
        val sliderEndCallback = remember { SeekCommitAction(isSeeking, seekPositionMs, seekOffset, scrubbing, 8) as () -> Unit }
        @Suppress("UNCHECKED_CAST")
        val sliderOffsetCallback = remember { OffsetUpdate(seekOffset, 8) as (Long) -> Unit }
        @Suppress("UNCHECKED_CAST")
        val sliderSeekCallback = remember(player) { PlayerSeekAction(player, isSeeking, positionMs, seekPositionMs, scrubbing, 10) as (Long) -> Unit }
        ScrubBar(durationMs, secondaryPosition, currentPosition, seeking, true, false,
            sliderEndCallback, sliderOffsetCallback, sliderSeekCallback, sliderModifier, false)

        // Counter row, shown only when either count is positive
        // If only one count is positive, both icons still show, the other with its 0. Zero or less
        // on both hides the row.
        if (firstCount > 0 || secondCount > 0) {
            val rowWidth = modifier.fillMaxWidth()
            val sidePadding = 60f
            // 60 dp on each side insets the counters from the screen edges, and 4 dp at the top
            // separates them from the scrub bar.
            val rowModifier = rowWidth.padding(start = sidePadding.dp, top = 4f.dp, end = sidePadding.dp)
            Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
            // Counts pass through CacheUi.formatCount first, so countChip receives text and never
            // a raw number.
            countChip(CacheUi.firstIcon, CacheUi.formatCount(firstCount))
            // Thin vertical divider between the two counters
            Box(
                modifier.padding(horizontal = spacing.dp).width(1.dp).height(spacing.dp)
                    .background(Color.White.copy(alpha = 0.28f), RectangleShape))
            countChip(CacheUi.secondIcon, CacheUi.formatCount(secondCount))
            }
        }
        }
    }

    /** An icon with its count (T3.m_2.l): CacheUi.drawTitledSection with the icon as its content. */
    @Composable
    private fun countChip(icon: ImageVector?, count: String) {
        // A null icon leaves the section's content lambda empty, so only the count text is shown;
        // the 16 dp white icon carries no content description.
        CacheUi.drawTitledSection({ if (icon != null) Icon(icon, null, Modifier.size(16.dp), tint = Color.White) }, count)
    }
}
