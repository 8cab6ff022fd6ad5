package app.player

import androidx.media3.exoplayer.ExoPlayer
import controls.OffsetUpdate
import app.cache.ui.PlayerSeekAction
import controls.ResetAction
import controls.SeekCommitAction

/**
 * The drag gesture on the column and the scrub bar write to the same state holders, so either one
 * moves the same seek position, offset and flags.
 */
class PlayerControlsOverlay(
    @JvmField val player: ExoPlayer,
    @JvmField val positionMs: P.d0_2,
    @JvmField val seekPositionMs: P.d0_2,
    @JvmField val isSeeking: P.Y_2,
    @JvmField val seekOffset: P.d0_2,
    @JvmField val scrubbing: P.Y_2,
    @JvmField val durationMs: Long,
    @JvmField val firstCount: Int,
    @JvmField val secondCount: Int,
    @JvmField val secondaryPositionMs: P.d0_2
) : (o.k_2, P.p_2, Int) -> Unit {

    override fun invoke(scope: o.k_2, composer: P.p_2, changed: Int) {
        val modifier = b0.l_2.a
        val fullWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
        val baseColor = i0.t_2.b
        // The reverse of the strip in AnimatedMessageContent: the h_2 color at the top and alpha
        // 0.34 of baseColor at the bottom.
        val gradient = A.e_2.y(
            Pair(0.0f, i0.t_2(i0.t_2.h_2)),
            Pair(0.42f, i0.t_2(i0.t_2.c(0.1f, baseColor))),
            Pair(1.0f, i0.t_2(i0.t_2.c(0.34f, baseColor)))
        )
        val backgroundModifier = v.c_2.j(androidx.compose.foundation.a_2.a(fullWidth, gradient))
        val spacing = 10f
        // Only the last of the four padding values is set, to spacing (10).
        val paddedModifier = androidx.compose.foundation.layout.a_2.n(backgroundModifier, 0.0f, 0.0f, 0.0f, spacing, 7)
        // Read once for the gesture modifier. The scrub bar below reads positionMs again.
        val position = positionMs.g()

        // Remembered callbacks for the drag gesture modifier
        composer.U(773961850)
        // A stored value equal to P.l_2.a means nothing has been remembered yet. The action is
        // built once, stored with e0, and reused on later passes.
        var resetAction = composer.K()
        val empty = P.l_2.a
        if (resetAction === empty) {
            resetAction = ResetAction(seekPositionMs, 4)
            composer.e0(resetAction)
        }
        val startCallback = resetAction as j3.a_2
        var commitAction = A0.F_2.c(composer, false, 773963612)
        if (commitAction === empty) {
            commitAction = SeekCommitAction(isSeeking, seekPositionMs, seekOffset, scrubbing, 7)
            composer.e0(commitAction)
        }
        val endCallback = commitAction as j3.a_2
        var offsetAction = A0.F_2.c(composer, false, 773965276)
        if (offsetAction === empty) {
            offsetAction = OffsetUpdate(seekOffset, 7)
            composer.e0(offsetAction)
        }
        val offsetCallback = offsetAction as Function1<*, *>
        composer.p(false)
        composer.U(773967036)
        // Because it captures player, this action is also rebuilt when composer.h(player) is true.
        // The callbacks above capture only state holders and are built once.
        val playerChanged = composer.h(player)
        var seekAction = composer.K()
        if (playerChanged || seekAction === empty) {
            seekAction = PlayerSeekAction(player, isSeeking, positionMs, seekPositionMs, scrubbing, 9)
            composer.e0(seekAction)
        }
        val seekCallback = seekAction as Function1<*, *>
        composer.p(false)
        val gestureModifier = SliderComposable.seekGestures(paddedModifier, position, startCallback, endCallback,
            offsetCallback, seekCallback)

        // Column node holding the scrub bar and the counters
        val columnPolicy = v.t_2.a(v.j_2.c, b0.b_2.o, composer, 0)
        val columnHash = composer.P_3
        val columnLocals = composer.m()
        val columnNodeModifier = b0.a_2.d(composer, gestureModifier)
        val constructor = A0.k_2.b
        composer.Y()
        if (composer.O) {
            composer.l(constructor)
        } else {
            composer.h0()
        }
        val setMeasurePolicy = A0.k_2.f
        P.d_2.W(composer, columnPolicy, setMeasurePolicy)
        val setLocals = A0.k_2.e
        P.d_2.W(composer, columnLocals, setLocals)
        val setHash = A0.k_2.g
        if (composer.O || composer.K() != columnHash) {
            o.d_2.k(columnHash, composer, columnHash, setHash)
        }
        val setModifier = A0.k_2.d
        P.d_2.W(composer, columnNodeModifier, setModifier)

        val secondaryPosition = secondaryPositionMs.g()
        val currentPosition = positionMs.g()
        val seeking = isSeeking.value as Boolean
        val sliderModifier = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 8f, 0.0f, 2)
        composer.U(-1856212613)
        // The scrub bar keeps its own remembered instances, with tag values 8 and 10 instead of 7
        // and 9. They are not shared with the gesture callbacks.
        var sliderCommit = composer.K()
        if (sliderCommit === empty) {
            sliderCommit = SeekCommitAction(isSeeking, seekPositionMs, seekOffset, scrubbing, 8)
            composer.e0(sliderCommit)
        }
        val sliderEndCallback = sliderCommit as j3.a_2
        var sliderOffset = A0.F_2.c(composer, false, -1856211077)
        if (sliderOffset === empty) {
            sliderOffset = OffsetUpdate(seekOffset, 8)
            composer.e0(sliderOffset)
        }
        val sliderOffsetCallback = sliderOffset as Function1<*, *>
        composer.p(false)
        composer.U(-1856209445)
        val playerChangedForSlider = composer.h(player)
        var sliderSeek = composer.K()
        if (playerChangedForSlider || sliderSeek === empty) {
            sliderSeek = PlayerSeekAction(player, isSeeking, positionMs, seekPositionMs, scrubbing, 10)
            composer.e0(sliderSeek)
        }
        val sliderSeekCallback = sliderSeek as Function1<*, *>
        composer.p(false)
        SliderComposable.scrubBar(durationMs, secondaryPosition, currentPosition, seeking, true, false,
            sliderEndCallback, sliderOffsetCallback, sliderSeekCallback, sliderModifier, false, composer,
            819683328, 6, 0)

        // Counter row, shown only when either count is positive
        composer.U(-1856202323)
        // If only one count is positive, both icons still show, the other with its 0. Zero or less
        // on both hides the row, but the surrounding group still opens and closes.
        if (firstCount > 0 || secondCount > 0) {
            val rowWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val sidePadding = 60f
            val rowModifier = androidx.compose.foundation.layout.a_2.n(rowWidth, sidePadding, 4f, sidePadding, 0.0f, 8)
            val rowPolicy = v.g0_2.b(v.j_2.a, b0.b_2.n, composer, 48)
            val rowHash = composer.P_3
            val rowLocals = composer.m()
            val rowNodeModifier = b0.a_2.d(composer, rowModifier)
            composer.Y()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.h0()
            }
            P.d_2.W(composer, rowPolicy, setMeasurePolicy)
            P.d_2.W(composer, rowLocals, setLocals)
            if (composer.O || composer.K() != rowHash) {
                o.d_2.k(rowHash, composer, rowHash, setHash)
            }
            P.d_2.W(composer, rowNodeModifier, setModifier)
            T3.m_2.l(IconResources.firstIcon, T3.d_2.O(firstCount), composer, 6)
            // Thin vertical divider between the two counters
            v.o_2.a(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.e(
                        androidx.compose.foundation.layout.c_2.l(
                            androidx.compose.foundation.layout.a_2.l(modifier, spacing, 0.0f, 2), 1f),
                        spacing),
                    i0.t_2.c(0.28f, i0.t_2.e), i0.K.a),
                composer, 6)
            T3.m_2.l(IconResources.secondIcon, T3.d_2.O(secondCount), composer, 6)
            composer.p(true)
        }
        composer.p(false)
        // Closes the column node opened above.
        composer.p(true)
    }
}
