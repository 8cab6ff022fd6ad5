/*
 * Builds composable content in two forms, picked by the public constructor used. Kind 0 draws a
 * cache-selection panel with four parts: a header showing the item count, a close action that
 * clears the shown state, a divider, and a height-capped lazy column filled by CacheListLambda in
 * list mode. Kind 1 draws a play control for an ExoPlayer. Its icon reflects two boolean states,
 * and a click toggles playback and sets a third state.
 */
package app.cache.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer

/**
 * Only the two public constructors create instances, so kind always matches the layout of the
 * untyped fields.
 */
class CacheSheetLambda private constructor(
    val kind: Int,
    val source: Any,
    val state: MutableState<Boolean>,
    val extra: Any,
    val extraState: Any
) {
    /**
     * Kind 1: visible becomes state, other becomes extra and info becomes extraState.
     */
    constructor(
        player: ExoPlayer,
        visible: MutableState<Boolean>,
        other: MutableState<Boolean>,
        info: MutableState<Boolean>
    ) : this(1, player, visible, other, info)

    /**
     * Kind 0: shownState is kept as the mutable state, which both the close action and the list's
     * own state argument use.
     */
    constructor(
        items: List<*>,
        extra: Any,
        extraState: Any,
        shownState: MutableState<Boolean>
    ) : this(0, items, shownState, extra, extraState)

    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                val items = source as List<*>
                val shownState = state
                Column(modifier = Modifier.padding(bottom = 24.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("选择缓存 · 共 ${items.size} 条", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                        // The close text shows no ripple and hides the panel by setting the shown
                        // state to false.
                        Text(
                            "关闭",
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { shownState.value = false },
                            color = Color.White.copy(alpha = 0.6f)
                        )
                    }
                    HorizontalDivider(color = Color.White.copy(alpha = 0.12f))
                    // The list scrolls within at most 420 dp, so a long cache list does not
                    // stretch the panel.
                    LazyColumn(
                        modifier = Modifier.heightIn(max = 420.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        content = CacheListLambda(items, extra, extraState, shownState, 1)
                    )
                }
            }
            else -> {
                val player = source as ExoPlayer
                val visible = state
                val other = extra as MutableState<Boolean>
                val info = extraState as MutableState<Boolean>
                // Pause wins when visible is true; Replay shows only when visible is false and
                // other is true.
                val icon = if (visible.value) {
                    Icons.Filled.Pause
                } else if (other.value) {
                    Icons.Filled.Replay
                } else {
                    Icons.Filled.PlayArrow
                }
                val tint = Color.White.copy(alpha = 0.95f)
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The player's actual isPlaying value, not the icon state, decides whether
                        // to pause or resume, and visible is then set to match.
                        if (player.isPlaying) {
                            player.pause()
                            visible.value = false
                        } else {
                            player.playWhenReady = true
                            visible.value = true
                        }
                        // Info is set to true on every click; other is read above but never
                        // changed here.
                        info.value = true
                    },
                    tint = tint
                )
            }
        }
    }
}
