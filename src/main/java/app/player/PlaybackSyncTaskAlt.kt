/*
 * Matches playbackSyncTask in PlaybackSyncTask.kt argument for argument, except that the tags are
 * 6 and 3. The disabled flag is checked only once, before anything is passed to h1_2.d.
 */
package app.player

import P.Y_2
import P.d0_2
import androidx.media3.exoplayer.ExoPlayer
import app.cache.ui.PlayerSeekAction
import app.cache.ui.ToggleEffect
import s.h1_2
import u0.D_2

suspend fun D_2.playbackSyncTaskAlt(
    isDisabled: Y_2<Boolean>,
player: ExoPlayer, seekState: d0_2, volumeState: d0_2, controlsVisible: Y_2<Boolean>, shownState: Y_2<Boolean>, readyState: Y_2<Boolean>) {
    if (isDisabled.value) return
h1_2.d(this,
PlayerSeekAction(player, seekState, volumeState, controlsVisible, shownState, 6),
ToggleEffect(readyState, shownState, 3), 6)}
