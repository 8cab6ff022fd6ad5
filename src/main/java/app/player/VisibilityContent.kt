/*
 * Renders the player's seek area as one layout node. Its modifier combines a two-color background
 * with seek gestures, and its child is the seek bar. Callbacks are built once and then reused on
 * later passes, except the scrub callbacks, which are rebuilt when the player changes. The gesture
 * layer and the slider get parallel callback sets over the same states, told apart only by their
 * integer tags.
 */
package app.player

import P.Y_2
import P.d0_2
import P.p_2
import androidx.media3.exoplayer.ExoPlayer
import app.cache.ui.PlayerSeekAction
import app.cache.ui.PlayerStateUpdater
import app.cache.ui.PositionSetter
import app.cache.ui.SwitchSupplier
import o.k_2
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Function3 adapter for the composition lambda. Every constructor value is read only inside b, and
 * durationMs is used only as the seek bar's first argument.
 */
class VisibilityContent(
    private val player: ExoPlayer,
private val seekState: d0_2, private val controlsVisible: d0_2, private val isPlaying: Y_2<Boolean>,
private val isLocked: d0_2, private val readyState: Y_2<Boolean>, private val durationMs: Long, private val positionState: d0_2) : Function3<k_2, p_2, Int, Unit> {


    override fun invoke(scope: k_2, composer: p_2, flags: Int) = b(scope, composer, flags)

    fun b(
        scope: k_2, composer: p_2, flags: Int) {
        val modifierCompanion = b0.l_2.a
        val baseModifier = v.c_2.j(androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f))
        val gradientColors = arrayOf(i0.t_2(i0.t_2.h_2), i0.t_2(i0.t_2.c(0.34f, i0.t_2.b)))
        val modifier = androidx.compose.foundation.layout.a_2.n(
            androidx.compose.foundation.a_2.a(baseModifier, A.e_2.x(X2.q_2.M(*gradientColors))),
            0.0f, 0.0f, 0.0f, 10.0f, 7)
        // This seek read feeds the gesture modifier, and the slider reads the value again later
        // within the same call.
        val seekPosition = seekState.g()
        composer.U(-52421751)
        var toggleCallback = composer.K()
        val empty = P.l_2.a
        // A new callback is built only when the slot read returns the sentinel held in empty. Any
        // other value is the object stored by an earlier pass, and it is reused as is.
        if (toggleCallback === empty) {
            toggleCallback = SwitchSupplier(controlsVisible, 6)
            composer.e0(toggleCallback)
        }
        val onToggle = toggleCallback as j3.a_2
        // The overlay and lock callbacks follow the same build-once pattern, each under its own
        // integer key.
        var overlayCallback = A0.F_2.c(composer, false, -52419989)
        if (overlayCallback === empty) {
            overlayCallback = PlayerStateUpdater(isPlaying, controlsVisible, isLocked, readyState, 10)
            composer.e0(overlayCallback)
        }
        val onOverlayClick = overlayCallback as j3.a_2
        var lockCallback = A0.F_2.c(composer, false, -52418325)
        if (lockCallback === empty) {
            lockCallback = PositionSetter(isLocked, 11)
            composer.e0(lockCallback)
        }
        // PositionSetter is cast to a one-argument function, unlike the two j3.a_2 callbacks
        // before it.
        val onToggleXp = lockCallback as Function1<*, *>
        composer.p(false)
        composer.U(-52416565)
        val playerChanged = composer.h(player)
        var scrubCallback = composer.K()
        // The scrub callback captures the player, so it is rebuilt both when the slot is empty and
        // when h reports the player changed. The earlier callbacks are never rebuilt for new
        // states.
        if (playerChanged || scrubCallback === empty) {
            scrubCallback = PlayerSeekAction(isPlaying, player, seekState, controlsVisible, readyState, 12)
            composer.e0(scrubCallback)
        }
        val onScrubXp = scrubCallback as Function1<*, *>
        composer.p(false)
        val gestureModifier = SliderComposable.seekGestures(modifier, seekPosition, onToggle, onOverlayClick, onToggleXp, onScrubXp)

        // Column layout node
        val measurePolicy = v.t_2.a(v.j_2.c, b0.b_2.o, composer, 0)
        val compositeKeyHash = composer.P_3
        val localMap = composer.m()
        val materializedModifier = b0.a_2.d(composer, gestureModifier)
        val nodeFactory = A0.k_2.b
        composer.Y()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.h0()
        }
        P.d_2.W(composer, measurePolicy, A0.k_2.f)
        P.d_2.W(composer, localMap, A0.k_2.e)
        val setCompositeKeyHash = A0.k_2.g
        // The composite key hash is written when O is set or when the stored value differs from
        // it, so an unchanged hash is not rewritten.
        if (composer.O || composer.K() != compositeKeyHash) {
            o.d_2.k(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        P.d_2.W(composer, materializedModifier, A0.k_2.d)

        val position = positionState.g()
        val currentSeek = seekState.g()
        val playing = isPlaying.value
        val sliderModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
        // The slider repeats the gesture callback setup with tags raised by one: 11, 12 and 13.
        // Again, only the seek action is rebuilt when the player changes.
        composer.U(-1153063414)
        var sliderToggleCallback = composer.K()
        if (sliderToggleCallback === empty) {
            sliderToggleCallback = PlayerStateUpdater(isPlaying, controlsVisible, isLocked, readyState, 11)
            composer.e0(sliderToggleCallback)
        }
        val onSliderToggle = sliderToggleCallback as j3.a_2
        var sliderLockCallback = A0.F_2.c(composer, false, -1153061878)
        if (sliderLockCallback === empty) {
            sliderLockCallback = PositionSetter(isLocked, 12)
            composer.e0(sliderLockCallback)
        }
        val onSliderToggleXp = sliderLockCallback as Function1<*, *>
        composer.p(false)
        composer.U(-1153060246)
        val sliderPlayerChanged = composer.h(player)
        var sliderScrubCallback = composer.K()
        if (sliderPlayerChanged || sliderScrubCallback === empty) {
            sliderScrubCallback = PlayerSeekAction(isPlaying, player, seekState, controlsVisible, readyState, 13)
            composer.e0(sliderScrubCallback)
        }
        val onSliderScrubXp = sliderScrubCallback as Function1<*, *>
        composer.p(false)
        SliderComposable.seekBar(
            durationMs, position, currentSeek, playing, true, false,
            onSliderToggle, onSliderToggleXp, onSliderScrubXp, sliderModifier, false,
            composer, 819683328, 6, 0)
        // This final p call passes true, unlike the false used after each callback block, and
        // comes after the seek bar is emitted as the node's content.
        composer.p(true)
}}
