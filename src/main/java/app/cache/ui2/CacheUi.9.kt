/*
 * Renders one video entry of a vertical feed and supplies index stepping for it. CacheUi turns two
 * abstract neighbour lookups into four overrides of L0.e_2, with -1 meaning no neighbour and i and
 * j looking two steps ahead. The companion's VideoItemContent works in a fixed order: it resolves
 * a play URL through the app's video cache store, acquires a PooledPlayer for that URL, and builds
 * a PlayerViewHolder and a FrameLayout. It then keeps per-item flags and counters that several
 * effects and handlers share. Without a player it draws a placeholder and returns; otherwise it
 * stacks the video view, a tap layer, loading or pause overlays, caption text, action buttons, an
 * optional fullscreen button and a seek bar.
 */
package app.cache.ui2

import M.Z0_2
import M.z1_2
import P.S_2
import P.Y_2
import P.d0_2
import P.p_2
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.LifecycleOwner
import com.rallerex.movie.YouziApp
import com.rallerex.movie.data.model.VideoItem
import i0.K
import player.PlayerPool
import app.player.PlayerViewHolder
import player.PooledPlayer
import player.SeekGestures
import v.g0_2

/**
 * Subclasses supply only nextIndex and previousIndex; every other index lookup shown here is
 * derived from those two, so their -1 convention for a missing neighbour carries through
 * unchanged.
 */
abstract class CacheUi : L0.e_2 {

    /**
     * Must return -1 when index has no successor; i and f rely on that exact value to detect the
     * end.
     */
    abstract fun nextIndex(index: Int): Int

    /**
     * Must return -1 when index has no predecessor; j and e rely on that exact value to detect the
     * start.
     */
    abstract fun previousIndex(index: Int): Int

    /**
     * Routes e to previousIndex, so e and f stay mirror images and pass -1 through as is.
     */
    override fun e(index: Int): Int {
        return previousIndex(index)
    }

    /**
     * Forward counterpart of e; whatever nextIndex gives, -1 included, is returned.
     */
    override fun f(index: Int): Int {
        return nextIndex(index)
    }

    // Only returns the next index when one more step after it is still possible.
    override fun i(index: Int): Int {
        // Example: with nextIndex(0)=1, nextIndex(1)=2 and nextIndex(2)=-1, i(0) returns 1, but
        // i(1) returns -1 because 2 has no successor.
        val next = nextIndex(index)
        // Returning here means nextIndex is never called with -1 from this method.
        if (next == -1) {
            return -1
        }
        return if (nextIndex(next) == -1) -1 else next
    }

    // Only returns the previous index when one more step before it is still possible.
    override fun j(index: Int): Int {
        // Backward version of the same check: with previousIndex(2)=1, previousIndex(1)=0 and
        // previousIndex(0)=-1, j(2) gives 1 and j(1) gives -1.
        val previous = previousIndex(index)
        if (previous == -1) {
            return -1
        }
        return if (previousIndex(previous) == -1) -1 else previous
    }

    companion object {
        @JvmField
        var cachedIcon: o0.g_2? = null

        /**
         * Draws one feed entry for item. The two trailing ints carry per-parameter change bits:
         * each parameter owns a three-bit slot, starting at bit 1 of changed for item through
         * onFavoriteClick, and starting again at bit 1 of changed1 for onShareClick through
         * onFullscreenClick. The body decodes those slots to decide which stored values to
         * rebuild, and each call registers exactly one restart callback, either in the placeholder
         * branch or at the very end.
         */
        @JvmStatic
        fun VideoItemContent(
            item: VideoItem,
            playerPool: PlayerPool,
            isActive: Boolean,
            isLiked: Boolean,
            isFavorited: Boolean,
            isFullscreen: Boolean,
            tracker: M2.h,
            onSeekingChanged: (Boolean) -> Unit,
            onLikeClick: j3.a_2,
            onFavoriteClick: j3.a_2,
            onShareClick: j3.a_2,
            onCacheClick: j3.a_2,
            cacheLabel: String?,
            showCache: Boolean,
            onOpenSeries: j3.a_2?,
            onFullscreenClick: Function3<*, *, *, *>,
            composer: p_2,
            changed: Int,
            changed1: Int
        ) {
            composer.W(887590265)
            // Slot for item, bits 1-3: if the caller left it zero, composer.f(item) chooses
            // between 4 and 2; a non-zero caller value is kept. Example: changed = 0 and
            // composer.f(item) true gives dirty = 4.
            var dirty = if ((changed and 6) == 0) changed or (if (composer.f(item)) 4 else 2) else changed
            if ((changed and 0x30) == 0) {
                // playerPool's slot is bits 4-6; when bit 6 (0x40) is set the comparison uses
                // composer.h instead of composer.f, and the outcome sets 32 or 16.
                dirty = dirty or (if (if ((changed and 0x40) == 0) composer.f(playerPool) else composer.h(playerPool)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                // Boolean parameters are compared with composer.g; isActive lands in bits 7-9 as
                // 256 or 128, which later checks read as (dirty and 0x380) == 256.
                dirty = dirty or (if (composer.g(isActive)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(isLiked)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.g(isFavorited)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                // isFullscreen lands in bits 16-18; 131072 is the value fullscreenBits is later
                // tested against.
                dirty = dirty or (if (composer.g(isFullscreen)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                // tracker follows the playerPool pattern: bit 21 (0x200000) selects composer.h,
                // and the result sets bit 20 (1048576) or bit 19 (524288).
                dirty = dirty or (if (if ((changed and 0x200000) == 0) composer.f(tracker) else composer.h(tracker)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                // onSeekingChanged lands in bits 22-24; 8388608 here is the value seekCallbackBits
                // is later compared with.
                dirty = dirty or (if (composer.h(onSeekingChanged)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (composer.h(onLikeClick)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (composer.h(onFavoriteClick)) 536870912 else 268435456)
            }
            // changed1 restarts at bit 1, so onShareClick uses the same 4 or 2 pair that item
            // used.
            var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (composer.h(onShareClick)) 4 else 2) else changed1
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (composer.h(onCacheClick)) 32 else 16)
            }
            if ((changed1 and 0x180) == 0) {
                // cacheLabel's 256 in bits 7-9 and showCache's 2048 in bits 10-12 are what the
                // play URL lookup tests further down.
                dirty1 = dirty1 or (if (composer.f(cacheLabel)) 256 else 128)
            }
            if ((changed1 and 0xc00) == 0) {
                dirty1 = dirty1 or (if (composer.g(showCache)) 2048 else 1024)
            }
            if ((changed1 and 0x6000) == 0) {
                dirty1 = dirty1 or (if (composer.h(onOpenSeries)) 16384 else 8192)
            }
            if ((changed1 and 0x30000) == 0) {
                // onFullscreenClick's 131072 in bits 16-18 is what the fullscreen button later
                // tests with (dirty1 and 0x70000) == 131072.
                dirty1 = dirty1 or (if (composer.h(onFullscreenClick)) 131072 else 65536)
            }
            // 0x12492493 keeps bit 0 plus the lowest bit of each of the ten slots, and 306783378
            // is 0x12492492, so bit 0 must be clear and every slot must hold the unchanged value 2
            // rather than 4; changed1's six slots are tested the same way against 74898 (0x12492).
            // Only when both match and composer.B() is true is composer.P() called instead of
            // drawing. Example: item reported as 4 fails the match and the body runs.
            if ((dirty and 0x12492493) == 306783378 && (0x12493 and dirty1) == 74898 && composer.B()) {
                composer.P()
            } else {
                // empty is compared by identity (===) with every stored value read below; a match
                // means that slot was never filled and forces the value to be built.
                val empty: S_2 = P.l_2.a
                val hasSeries = onOpenSeries != null
                val context = composer.k(AndroidCompositionLocals_androidKt.c()) as Context
                val lifecycleOwner = composer.k(u1.b_2.a()) as LifecycleOwner
                val videoUrl = item.videoUrl
                // isBlank is true for an empty or whitespace-only videoUrl, and then item.mu is
                // used as the source.
                val sourceUrl = if (videoUrl.isBlank()) item.mu else videoUrl
                val urlKey = item.id
                // In the next condition, (dirty1 and 0x1c00) == 2048 is showCache's slot reporting
                // a change and (dirty1 and 0x380) == 256 is the same for cacheLabel.
                composer.U(180565763)
                // The play URL is resolved again when the cache button state changes.
                val urlChanged = composer.d(urlKey) or composer.f(sourceUrl) or ((dirty1 and 0x1c00) == 2048) or ((dirty1 and 0x380) == 256)
                var cachedUrl = composer.K()
                if (urlChanged || cachedUrl === empty) {
                    // Resolution goes through the shared app container with item.id and sourceUrl;
                    // the result is also the key of the player lookup below, so a different play
                    // URL yields a different player.
                    cachedUrl = YouziApp.instance.container.videoCacheStore.resolvePlayUrl(item.id, sourceUrl)
                    composer.e0(cachedUrl)
                }
                val playUrl = cachedUrl as String
                composer.s()
                val playerKey = item.id
                composer.U(180570422)
                val playerChanged = composer.d(playerKey) or composer.f(playUrl)
                var cachedPlayer = composer.K()
                if (playerChanged || cachedPlayer === empty) {
                    // The result is cast to a nullable PooledPlayer, and a null value is handled
                    // by the placeholder branch further down.
                    cachedPlayer = playerPool.acquire(item.id, playUrl)
                    composer.e0(cachedPlayer)
                }
                val player = cachedPlayer as PooledPlayer?
                composer.s()
                val holderKey = item.id
                composer.U(180572918)
                val holderChanged = composer.d(holderKey)
                var cachedHolder = composer.K()
                if (holderChanged || cachedHolder === empty) {
                    // A new holder is made only when item.id changes or nothing is stored yet; its
                    // PlayerView background and shutter use color 0, which is fully transparent on
                    // Android, so the box color behind shows through.
                    val newHolder = PlayerViewHolder(context)
                    cachedHolder = newHolder
                    val playerView = newHolder.playerView
                    playerView.setBackgroundColor(0)
                    playerView.setShutterBackgroundColor(0)
                    composer.e0(cachedHolder)
                }
                val viewHolder = cachedHolder as PlayerViewHolder
                composer.s()
                val frameKey = item.id
                composer.U(180581341)
                val frameChanged = composer.d(frameKey)
                var cachedFrame = composer.K()
                if (frameChanged || cachedFrame === empty) {
                    // Built once per item.id; -1 is MATCH_PARENT for width and height. The view
                    // factory, attach effect, update lambda and fullscreen handler all receive
                    // this same instance.
                    val newFrame = FrameLayout(context)
                    cachedFrame = newFrame
                    newFrame.setBackgroundColor(0)
                    newFrame.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                    composer.e0(cachedFrame)
                }
                val frame = cachedFrame as FrameLayout
                composer.s()
                composer.U(180591566)
                val modifier = b0.l_2.a
                val center = b0.b_2.h
                // No player: draw only the box with a 32-unit Z0_2 element at center, close the
                // group opened before this branch, register the restart callback with trailing
                // argument 1 and return, so none of the per-item states below are created on this
                // pass.
                if (player == null) {
                    val loadingModifier = androidx.compose.foundation.a_2.c(androidx.compose.foundation.layout.c_2.b(modifier),
                            K.d(4279637528L))
                    val loadingPolicy = v.o_2.e(center, false)
                    val loadingHash = P.d_2.H(composer)
                    val loadingLocals = composer.x()
                    val loadingMaterialized = b0.a_2.d(composer, loadingModifier)
                    val loadingFactory = A0.k_2.a()
                    composer.Y()
                    if (composer.A()) {
                        composer.l(loadingFactory)
                    } else {
                        composer.h0()
                    }
                    P.d_2.W(composer, loadingPolicy, A0.k_2.c())
                    P.d_2.W(composer, loadingLocals, A0.k_2.e())
                    val loadingSetHash = A0.k_2.b()
                    // The hash step runs on first insertion or when the stored value differs from
                    // loadingHash; the same pattern repeats for each layout node below.
                    if (composer.A() || composer.K() != loadingHash) {
                        o.d_2.k(loadingHash, composer, loadingHash, loadingSetHash)
                    }
                    P.d_2.W(composer, loadingMaterialized, A0.k_2.d())
                    Z0_2.a(2, 0, 438, 24, K.w(), 0L, composer, androidx.compose.foundation.layout.c_2.i(modifier, 32f))
                    composer.r()
                    composer.s()
                    val restartScope = composer.t()
                    if (restartScope != null) {
                        restartScope.f(M2.G_2(item, playerPool, isActive, isLiked, isFavorited, isFullscreen, tracker,
                                onSeekingChanged, onLikeClick, onFavoriteClick, onShareClick, onCacheClick, cacheLabel,
                                showCache, onOpenSeries, onFullscreenClick, changed, changed1, 1))
                    }
                    return
                }
                // Closes the group opened before the null check on the path with a player; the
                // placeholder branch closes it itself before returning.
                composer.s()
                val pausedKey = item.id
                composer.U(180600780)
                val pausedChanged = composer.d(pausedKey)
                var cachedPaused = composer.K()
                if (pausedChanged || cachedPaused === empty) {
                    // pausedState starts false for each item.id, so every new item begins
                    // unpaused.
                    cachedPaused = P.d_2.P(false)
                    composer.e0(cachedPaused)
                }
                val pausedState = cachedPaused as Y_2
                composer.s()
                composer.U(180602882)
                var cachedResumed = composer.K()
                // resumedState has no item.id key: it is built once, starts true and survives item
                // changes; it feeds the lifecycle effect, the playback effect and playbackKeys.
                if (cachedResumed === empty) {
                    cachedResumed = P.d_2.P(true)
                    composer.e0(cachedResumed)
                }
                val resumedState = cachedResumed as Y_2
                composer.s()
                val wasFullscreenKey = item.id
                composer.U(180604588)
                val wasFullscreenChanged = composer.d(wasFullscreenKey)
                var cachedWasFullscreen = composer.K()
                if (wasFullscreenChanged || cachedWasFullscreen === empty) {
                    // wasFullscreenState remembers the isFullscreen value of the previous pass for
                    // the same item, starting at false.
                    cachedWasFullscreen = P.d_2.P(false)
                    composer.e0(cachedWasFullscreen)
                }
                val wasFullscreenState = cachedWasFullscreen as Y_2
                composer.s()
                val playingKey = item.id
                composer.U(180606668)
                val playingChanged = composer.d(playingKey)
                var cachedPlaying = composer.K()
                if (playingChanged || cachedPlaying === empty) {
                    // playingState and loadedState start false per item.id; only the progress
                    // effect receives both, and loadedState also gates showLoading.
                    cachedPlaying = P.d_2.P(false)
                    composer.e0(cachedPlaying)
                }
                val playingState = cachedPlaying as Y_2
                composer.s()
                val loadedKey = item.id
                composer.U(180608876)
                val loadedChanged = composer.d(loadedKey)
                var cachedLoaded = composer.K()
                if (loadedChanged || cachedLoaded === empty) {
                    cachedLoaded = P.d_2.P(false)
                    composer.e0(cachedLoaded)
                }
                val loadedState = cachedLoaded as Y_2
                composer.s()
                // Leaving fullscreen: take over the paused state from the player.
                if ((wasFullscreenState.value as Boolean) && !isFullscreen) {
                    // playWhenReady false means ExoPlayer will not play when ready, so it is read
                    // as paused; pausedState is written only when the value differs.
                    val paused = !player.exoPlayer.playWhenReady
                    if (isFlagSet(pausedState) != paused) {
                        pausedState.value = paused
                    }
                }
                // Must follow the check above, because it overwrites the previous value that check
                // reads. Example: wasFullscreen true and isFullscreen false copies the pause flag,
                // then sets wasFullscreen false so the next pass skips the copy.
                if ((wasFullscreenState.value as Boolean) != isFullscreen) {
                    setFlag(wasFullscreenState, isFullscreen)
                }
                composer.U(180618640)
                val ownerChanged = composer.h(lifecycleOwner)
                var cachedLifecycleEffect = composer.K()
                if (ownerChanged || cachedLifecycleEffect === empty) {
                    // Rebuilt only when a different LifecycleOwner is supplied, and registered
                    // keyed on that owner through P.d_2.d.
                    cachedLifecycleEffect = F2.s_2(lifecycleOwner, resumedState, 2)
                    composer.e0(cachedLifecycleEffect)
                }
                val lifecycleEffect = cachedLifecycleEffect as Function1<*, *>
                composer.s()
                P.d_2.d(lifecycleOwner, lifecycleEffect, composer)
                composer.U(180632486)
                val attachChanged = composer.h(viewHolder) or composer.h(player) or composer.h(frame)
                var cachedAttachEffect = composer.K()
                if (attachChanged || cachedAttachEffect === empty) {
                    // Built from viewHolder, player and frame; any of the three changing builds a
                    // new one, and it is registered keyed on player and viewHolder.
                    cachedAttachEffect = F2.r_2(viewHolder, player, frame, 3)
                    composer.e0(cachedAttachEffect)
                }
                val attachEffect = cachedAttachEffect as Function1<*, *>
                composer.s()
                P.d_2.c(player, viewHolder, attachEffect, composer)
                // A change in any of these five values re-keys the playback effect: activation, a
                // different player, the pause flag, fullscreen, or resumedState.
                val playbackKeys = arrayOf<Any?>(
                    isActive,
                    player,
                    isFlagSet(pausedState),
                    isFullscreen,
                    resumedState.value as Boolean
                )
                composer.U(180641573)
                // fullscreenBits == 131072 means isFullscreen's slot reported a change; (dirty and
                // 0x380) == 256 means the same for isActive.
                val fullscreenBits = dirty and 0x70000
                val playbackChanged = ((dirty and 0x380) == 256) or ((fullscreenBits == 131072) or composer.h(viewHolder) or
                        composer.h(player) or composer.h(frame)) or composer.f(pausedState)
                var cachedPlaybackEffect = composer.K()
                if (playbackChanged || cachedPlaybackEffect === empty) {
                    cachedPlaybackEffect = M2.H(isFullscreen, viewHolder, player, frame, isActive, pausedState, resumedState, null)
                    composer.e0(cachedPlaybackEffect)
                }
                val playbackEffect = cachedPlaybackEffect as Function2<*, *, *>
                composer.s()
                P.d_2.i(playbackKeys, playbackEffect, composer)
                val positionKey = item.id
                composer.U(180660365)
                val positionChanged = composer.d(positionKey)
                var cachedPosition = composer.K()
                if (positionChanged || cachedPosition === empty) {
                    // Position, duration and buffered values start at 0L for each item.id;
                    // seekEnabled stays false until the duration value rises above 0.
                    cachedPosition = P.d_2.N(0L)
                    composer.e0(cachedPosition)
                }
                val positionState = cachedPosition as d0_2
                composer.s()
                val durationKey = item.id
                composer.U(180662509)
                val durationChanged = composer.d(durationKey)
                var cachedDuration = composer.K()
                if (durationChanged || cachedDuration === empty) {
                    cachedDuration = P.d_2.N(0L)
                    composer.e0(cachedDuration)
                }
                val durationState = cachedDuration as d0_2
                composer.s()
                val bufferedKey = item.id
                composer.U(180664653)
                val bufferedChanged = composer.d(bufferedKey)
                var cachedBuffered = composer.K()
                if (bufferedChanged || cachedBuffered === empty) {
                    cachedBuffered = P.d_2.N(0L)
                    composer.e0(cachedBuffered)
                }
                val bufferedState = cachedBuffered as d0_2
                composer.s()
                val seekingKey = item.id
                composer.U(180666764)
                val seekingChanged = composer.d(seekingKey)
                var cachedSeeking = composer.K()
                if (seekingChanged || cachedSeeking === empty) {
                    cachedSeeking = P.d_2.P(false)
                    composer.e0(cachedSeeking)
                }
                val seekingState = cachedSeeking as Y_2
                composer.s()
                val dragKey = item.id
                composer.U(180668781)
                val dragChanged = composer.d(dragKey)
                var cachedDrag = composer.K()
                if (dragChanged || cachedDrag === empty) {
                    // dragPositionState is kept apart from positionState and is shared by both
                    // drag-start and drag-move handler pairs and the tracker effect.
                    cachedDrag = P.d_2.N(0L)
                    composer.e0(cachedDrag)
                }
                val dragPositionState = cachedDrag as d0_2
                composer.s()
                composer.U(180671821)
                val progressChanged = composer.h(player) or composer.f(seekingState) or composer.f(positionState) or
                        composer.f(durationState) or composer.f(bufferedState) or composer.f(playingState) or
                        composer.f(loadedState)
                var cachedProgressEffect = composer.K()
                if (progressChanged || cachedProgressEffect === empty) {
                    // Receives player and six state holders; it is the only builder here given
                    // playingState, and the only one given loadedState besides the showLoading
                    // check.
                    cachedProgressEffect = M2.I(player, seekingState, positionState, durationState, bufferedState,
                            playingState, loadedState, null)
                    composer.e0(cachedProgressEffect)
                }
                val progressEffect = cachedProgressEffect as Function2<*, *, *>
                composer.s()
                // Registered keyed on player and isActive, so switching either re-keys progress
                // tracking.
                P.d_2.h(player, isActive, progressEffect, composer)
                // Example: active, not fullscreen, no rendered first frame and loadedState false
                // shows the loading indicator; once the player reports a rendered frame or
                // loadedState turns true it is dropped.
                val showLoading = isActive && !isFullscreen && !player.hasRenderedFirstFrame() && !getStateBoolean(loadedState)
                val rootModifier = androidx.compose.foundation.a_2.c(androidx.compose.foundation.layout.c_2.b(modifier),
                        K.d(4279637528L))
                val topStart = b0.b_2.d
                val rootPolicy = v.o_2.e(topStart, false)
                val rootHash = P.d_2.H(composer)
                val rootLocals = composer.x()
                val rootMaterialized = b0.a_2.d(composer, rootModifier)
                val rootFactory = A0.k_2.a()
                composer.Y()
                if (composer.A()) {
                    composer.l(rootFactory)
                } else {
                    composer.h0()
                }
                P.d_2.W(composer, rootPolicy, A0.k_2.c())
                P.d_2.W(composer, rootLocals, A0.k_2.e())
                val rootSetHash = A0.k_2.b()
                if (composer.A() || composer.K() != rootHash) {
                    o.d_2.k(rootHash, composer, rootHash, rootSetHash)
                }
                P.d_2.W(composer, rootMaterialized, A0.k_2.d())
                val boxScope = androidx.compose.foundation.layout.b_2.a
                val viewModifier = androidx.compose.foundation.layout.c_2.b(modifier)
                composer.U(-1629356888)
                // The factory depends on frame alone; the update lambda below also depends on
                // viewHolder, player and isFullscreen.
                val factoryChanged = composer.h(frame)
                var cachedFactory = composer.K()
                if (factoryChanged || cachedFactory === empty) {
                    cachedFactory = F2.u_2(frame, 3)
                    composer.e0(cachedFactory)
                }
                val viewFactory = cachedFactory as Function1<*, *>
                composer.s()
                composer.U(-1629355764)
                // Uses the same isFullscreen slot test as the playback effect, so a fullscreen
                // switch rebuilds the update lambda as well.
                val updateChanged = composer.h(viewHolder) or (fullscreenBits == 131072) or composer.h(player) or composer.h(frame)
                var cachedUpdate = composer.K()
                if (updateChanged || cachedUpdate === empty) {
                    cachedUpdate = F2.v_2(viewHolder, isFullscreen, player, frame, 1)
                    composer.e0(cachedUpdate)
                }
                val viewUpdate = cachedUpdate as Function1<*, *>
                composer.s()
                androidx.compose.ui.viewinterop.a_2.a(viewFactory, viewModifier, viewUpdate, composer, 48)
                val tapModifier = androidx.compose.foundation.layout.c_2.b(modifier)
                val itemKey = item.id
                composer.U(-1629346062)
                // The tap handler is rebuilt only when pausedState differs, and the tap layer is
                // keyed on item.id through itemKey.
                val tapChanged = composer.f(pausedState)
                var cachedTapHandler = composer.K()
                if (tapChanged || cachedTapHandler === empty) {
                    cachedTapHandler = M2.J(pausedState, null)
                    composer.e0(cachedTapHandler)
                }
                val tapHandler = cachedTapHandler as Function2<*, *, *>
                composer.s()
                v.o_2.a(u0.x_2.a(tapModifier, itemKey, tapHandler), composer, 0)
                // Exactly one of three groups is entered: the loading indicator, a 56-unit paused
                // icon when paused, active and not seeking, or an empty group; loading wins even
                // when paused.
                if (showLoading) {
                    composer.U(1030063152)
                    Z0_2.a(2, 0, 432, 24, K.w(), 0L, composer,
                            androidx.compose.foundation.layout.c_2.i(boxScope.a(modifier, center), 32f))
                    composer.s()
                } else if (isFlagSet(pausedState) && isActive && !getFlagValue(seekingState)) {
                    composer.U(1030319739)
                    X2.n_2.c(FeedWidgets.painterResource(2131034263, composer, 0), "\u64ad\u653e",
                            androidx.compose.foundation.layout.c_2.i(boxScope.a(modifier, center), 56f), null, null, 0.0f,
                            null, composer, 48, 120)
                    composer.s()
                } else {
                    composer.U(1030541730)
                    composer.s()
                }
                // With a series banner the info block's last padding value is 58 instead of 36 and
                // the action column's is 70 instead of 72.
                val infoBottomPadding = if (hasSeries) 58f else 36f
                val actionsBottomPadding = if (hasSeries) 70f else 72f
                val bottomAlignment = b0.b_2.k
                val infoAreaModifier = androidx.compose.foundation.layout.c_2.d(boxScope.a(modifier, bottomAlignment))
                // The info area gets a two-color list, the second made from K.u() with factor
                // 0.55, behind the caption text.
                val gradientModifier = androidx.compose.foundation.a_2.a(infoAreaModifier,
                        A.e_2.x(listOf(i0.t_2.a(K.v()), i0.t_2.a(i0.t_2.c(0.55f, K.u())))))
                val sidePadding = 16f
                val infoModifier = androidx.compose.foundation.layout.a_2.m(gradientModifier, sidePadding, 48f, 72f,
                        infoBottomPadding)
                val infoPolicy = v.o_2.e(topStart, false)
                val infoHash = P.d_2.H(composer)
                val infoLocals = composer.x()
                val infoMaterialized = b0.a_2.d(composer, infoModifier)
                val infoFactory = A0.k_2.a()
                composer.Y()
                if (composer.A()) {
                    composer.l(infoFactory)
                } else {
                    composer.h0()
                }
                P.d_2.W(composer, infoPolicy, A0.k_2.c())
                P.d_2.W(composer, infoLocals, A0.k_2.e())
                val infoSetHash = A0.k_2.b()
                if (composer.A() || composer.K() != infoHash) {
                    o.d_2.k(infoHash, composer, infoHash, infoSetHash)
                }
                P.d_2.W(composer, infoMaterialized, A0.k_2.d())
                val columnPolicy = v.t_2.a(v.j_2.c, b0.b_2.o, composer, 0)
                val columnHash = P.d_2.H(composer)
                val columnLocals = composer.x()
                val columnMaterialized = b0.a_2.d(composer, modifier)
                val columnFactory = A0.k_2.a()
                composer.Y()
                if (composer.A()) {
                    composer.l(columnFactory)
                } else {
                    composer.h0()
                }
                P.d_2.W(composer, columnPolicy, A0.k_2.c())
                P.d_2.W(composer, columnLocals, A0.k_2.e())
                val columnSetHash = A0.k_2.b()
                if (composer.A() || composer.K() != columnHash) {
                    o.d_2.k(columnHash, composer, columnHash, columnSetHash)
                }
                P.d_2.W(composer, columnMaterialized, A0.k_2.d())
                if (hasSeries) {
                    composer.U(1082829983)
                    val title = item.title
                    // A blank title falls back to a fixed series label.
                    val seriesTitle = if (title.isBlank()) "\u77ed\u5267" else title
                    val titleColor = K.w()
                    val titleWeight = l3.a_2.G()
                    z1_2.b(seriesTitle, null, titleColor, s0.c_2.u0(16), null, titleWeight, null, 0L, null, null, 0L, 2,
                            false, 2, 0, null, null, composer, 200064, 3120, 120786)
                    val tagsModifier = androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, 8f, 0.0f, 0.0f, 13)
                    val tagSpacing = 6f
                    val tagsPolicy = g0_2.b(v.j_2.g(tagSpacing), b0.b_2.m, composer, 6)
                    val tagsHash = P.d_2.H(composer)
                    val tagsLocals = composer.x()
                    val tagsMaterialized = b0.a_2.d(composer, tagsModifier)
                    val tagsFactory = A0.k_2.a()
                    composer.Y()
                    if (composer.A()) {
                        composer.l(tagsFactory)
                    } else {
                        composer.h0()
                    }
                    P.d_2.W(composer, tagsPolicy, A0.k_2.c())
                    P.d_2.W(composer, tagsLocals, A0.k_2.e())
                    val tagsSetHash = A0.k_2.b()
                    if (composer.A() || composer.K() != tagsHash) {
                        o.d_2.k(tagsHash, composer, tagsHash, tagsSetHash)
                    }
                    P.d_2.W(composer, tagsMaterialized, A0.k_2.d())
                    ItemSubtitle("\u77ed\u5267", composer, 6)
                    composer.U(2095695478)
                    // The episode tag appears only for a positive count; 0 leaves just the fixed
                    // first tag in the row.
                    if (item.episodeCount > 0) {
                        ItemSubtitle("${item.episodeCount}\u96c6", composer, 0)
                    }
                    composer.s()
                    composer.r()
                    // The hint text with the episode prefix is used only when episodeCount is
                    // positive, the shorter one otherwise.
                    val hint = if (item.episodeCount > 0)
                        "\u7b2c1\u96c6 \u00b7 \u4e0a\u6ed1\u770b\u66f4\u591a\uff0c\u70b9\u4e0b\u65b9\u770b\u5b8c\u6574\u77ed\u5267"
                    else
                        "\u4e0a\u6ed1\u770b\u66f4\u591a\uff0c\u70b9\u4e0b\u65b9\u770b\u5b8c\u6574\u77ed\u5267"
                    val hintColor = i0.t_2.c(0.72f, K.w())
                    val hintSize = s0.c_2.u0(13)
                    z1_2.b(hint, androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, tagSpacing, 0.0f, 0.0f, 13),
                            hintColor, hintSize, null, null, null, 0L, null, null, 0L, 2, false, 2, 0, null, null, composer,
                            3504, 3120, 120816)
                    composer.s()
                } else {
                    composer.U(1084023917)
                    // Example: watch 1200 and like 0 adds one entry, so no separator appears; both
                    // zero leaves stats empty and the fixed headline is shown.
                    val stats = buildList {
                        if (item.watch > 0) {
                            add(formatCount(item.watch) + " \u6b21\u89c2\u770b")
                        }
                        if (item.like > 0) {
                            add(formatCount(item.like) + " \u8d5e")
                        }
                    }.joinToString(" \u00b7 ")
                    val headline = if (stats.isBlank()) "\u661f\u5149\u63a8\u8350" else stats
                    val headlineColor = K.w()
                    val headlineWeight = l3.a_2.G()
                    z1_2.b(headline, null, headlineColor, s0.c_2.u0(15), null, headlineWeight, null, 0L, null, null, 0L, 2,
                            false, 1, 0, null, null, composer, 200064, 3120, 120786)
                    val trimmedTitle = item.title.trim()
                    composer.U(-380651900)
                    // A title that is empty or whitespace after trimming gets no second line.
                    if (!trimmedTitle.isBlank()) {
                        val titleColor = i0.t_2.c(0.78f, K.w())
                        val titleSize = s0.c_2.u0(13)
                        val titleWeight = l3.a_2.E()
                        z1_2.b(trimmedTitle, androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, 5f, 0.0f, 0.0f, 13),
                                titleColor, titleSize, null, titleWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                                null, composer, 200112, 3120, 120784)
                    }
                    composer.s()
                    val nextColor = i0.t_2.c(0.55f, K.w())
                    val nextSize = s0.c_2.u0(12)
                    z1_2.b("\u4e0a\u6ed1\u770b\u4e0b\u4e00\u6761",
                            androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, 6f, 0.0f, 0.0f, 13), nextColor, nextSize,
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3510, 0, 131056)
                    composer.s()
                }
                // These two closes end the column and the info box, in that order.
                composer.r()
                composer.r()
                composer.U(-1629218056)
                // The fullscreen button needs a landscape video, a non-fullscreen item and a
                // positive aspect ratio; 0 or less hides it.
                if (player.isLandscape() && !isFullscreen && player.videoAspectRatio() > 0.0f) {
                    val aspectRatio = player.videoAspectRatio()
                    composer.U(-1629212377)
                    // (dirty1 and 0x70000) == 131072 means onFullscreenClick changed, so the
                    // wrapper built from it, player, viewHolder and frame is replaced.
                    val fullscreenChanged = ((dirty1 and 0x70000) == 131072) or composer.h(player) or
                            composer.h(viewHolder) or composer.h(frame)
                    var cachedFullscreen = composer.K()
                    if (fullscreenChanged || cachedFullscreen === empty) {
                        val newFullscreen = F2.f_2(onFullscreenClick, player, viewHolder, frame, 5)
                        composer.e0(newFullscreen)
                        cachedFullscreen = newFullscreen
                    }
                    val onFullscreen = cachedFullscreen as j3.a_2
                    composer.s()
                    FeedWidgets.FullscreenButton(aspectRatio, onFullscreen, null, composer, 0)
                }
                composer.s()
                val actionsModifier = androidx.compose.foundation.layout.c_2.l(
                        androidx.compose.foundation.layout.a_2.n(boxScope.a(modifier, b0.b_2.l), 0.0f, 0.0f, 10f,
                                actionsBottomPadding, 3), 52f)
                val centerHorizontally = b0.b_2.p
                val actionsPolicy = v.t_2.a(v.j_2.g(sidePadding), centerHorizontally, composer, 54)
                val actionsHash = P.d_2.H(composer)
                val actionsLocals = composer.x()
                val actionsMaterialized = b0.a_2.d(composer, actionsModifier)
                val actionsFactory = A0.k_2.a()
                composer.Y()
                if (composer.A()) {
                    composer.l(actionsFactory)
                } else {
                    composer.h0()
                }
                P.d_2.W(composer, actionsPolicy, A0.k_2.c())
                P.d_2.W(composer, actionsLocals, A0.k_2.e())
                val actionsSetHash = A0.k_2.b()
                if (composer.A() || composer.K() != actionsHash) {
                    o.d_2.k(actionsHash, composer, actionsHash, actionsSetHash)
                }
                P.d_2.W(composer, actionsMaterialized, A0.k_2.d())
                // The last argument moves a caller slot into ItemCard's third-parameter slot, bits
                // 7-9: onLikeClick's bits 25-27 shifted right by 18 land there, and
                // onFavoriteClick's bits 28-30 need 21.
                ItemCard(if (isLiked) 2131034249 else 2131034252, formatCount(item.like), onLikeClick, composer,
                        (dirty shr 18) and 0x380)
                ItemCard(if (isFavorited) 2131034246 else 2131034251, if (isFavorited) "\u5df2\u85cf" else "\u6536\u85cf",
                        onFavoriteClick, composer, (dirty shr 21) and 0x380)
                composer.U(-1726643283)
                // onCacheClick sits in bits 4-6 of dirty1, so shl 3 moves it to 7-9; a null
                // cacheLabel falls back to a fixed string.
                if (showCache) {
                    ItemCard(2131034248, cacheLabel ?: "\u7f13\u5b58", onCacheClick, composer, (dirty1 shl 3) and 0x380)
                }
                composer.s()
                // onShareClick moves from bits 1-3 with shl 6; 0x30 fills the label's slot, bits
                // 4-5.
                ItemCard(2131034250, "\u5206\u4eab", onShareClick, composer, ((dirty1 shl 6) and 0x380) or 0x30)
                composer.r()
                // Seeking needs the active, non-fullscreen item and a duration value above 0L;
                // with 0L the seek effect key stays false and no drag gesture is attached.
                val seekEnabled = isActive && !isFullscreen && durationState.g() > 0L
                composer.U(-1629156958)
                val seekKeyChanged = composer.g(seekEnabled) or composer.f(seekingState)
                // seekCallbackBits == 8388608 means onSeekingChanged's slot reported a change;
                // every handler built with onSeekingChanged below includes this test.
                val seekCallbackBits = dirty and 0x1c00000
                val seekEffectChanged = (seekCallbackBits == 8388608) or seekKeyChanged or composer.f(durationState) or
                        composer.h(player) or composer.f(positionState)
                var cachedSeekEffect = composer.K()
                if (seekEffectChanged || cachedSeekEffect === empty) {
                    cachedSeekEffect = M2.K(seekEnabled, seekingState, onSeekingChanged, player, durationState,
                            positionState, null)
                    composer.e0(cachedSeekEffect)
                }
                val seekEffect = cachedSeekEffect as Function2<*, *, *>
                composer.s()
                P.d_2.f(composer, seekEnabled, seekEffect)
                val currentDuration = durationState.g()
                composer.U(-1629150502)
                // The tracker part is true when tracker's slot equals 1048576, or when bit 21 is
                // set and composer.h(tracker) is true.
                val trackerChanged = composer.g(seekEnabled) or
                        ((dirty and 0x380000) == 1048576 || (dirty and 0x200000) != 0 && composer.h(tracker)) or
                        composer.f(durationState) or composer.f(positionState) or composer.f(seekingState) or
                        composer.f(dragPositionState) or (seekCallbackBits == 8388608) or composer.h(player) or
                        composer.f(bufferedState)
                var cachedTrackerEffect = composer.K()
                if (trackerChanged || cachedTrackerEffect === empty) {
                    cachedTrackerEffect = M2.L_2(seekEnabled, tracker, durationState, positionState, onSeekingChanged,
                            seekingState, dragPositionState, player, bufferedState, null)
                    composer.e0(cachedTrackerEffect)
                }
                val trackerEffect = cachedTrackerEffect as Function2<*, *, *>
                composer.s()
                // Registered keyed on seekEnabled, the current duration value and tracker.
                P.d_2.g(seekEnabled, currentDuration, tracker, trackerEffect, composer)
                val seriesOffset = if (hasSeries) 46f else 0f
                // The seek bar area is given 36 and a bottom offset of seriesOffset, 46 with a
                // series banner and 0 without.
                val seekBarModifier = androidx.compose.foundation.layout.c_2.e(
                        androidx.compose.foundation.layout.a_2.n(
                                androidx.compose.foundation.layout.c_2.d(boxScope.a(modifier, bottomAlignment)), 0.0f, 0.0f,
                                0.0f, seriesOffset, 7), 36f)
                composer.U(-1629115174)
                val dragModifier: b0.o_2
                // When seeking is off the plain modifier is used, so no drag gesture exists; the
                // bar still receives seekEnabled.
                if (seekEnabled) {
                    val dragDuration = durationState.g()
                    composer.U(-1629110098)
                    val dragPositionChanged = composer.f(positionState)
                    var cachedDragPosition = composer.K()
                    if (dragPositionChanged || cachedDragPosition === empty) {
                        cachedDragPosition = F2.A_2(positionState, 7)
                        composer.e0(cachedDragPosition)
                    }
                    val dragPosition = cachedDragPosition as j3.a_2
                    composer.s()
                    composer.U(-1629108208)
                    val dragStartChanged = composer.f(seekingState) or composer.f(dragPositionState) or
                            composer.f(positionState) or (seekCallbackBits == 8388608)
                    var cachedDragStart = composer.K()
                    if (dragStartChanged || cachedDragStart === empty) {
                        // The trailing 0 here and 1 in the bar's copy build two separate handlers
                        // from the same holders; F2.A_2 and F2.m_2 likewise take 7/8 and 13/14.
                        val newDragStart = M2.D_2(onSeekingChanged, seekingState, positionState, dragPositionState, 0)
                        composer.e0(newDragStart)
                        cachedDragStart = newDragStart
                    }
                    val onDragStart = cachedDragStart as j3.a_2
                    composer.s()
                    composer.U(-1629106416)
                    val dragMoveChanged = composer.f(dragPositionState)
                    var cachedDragMove = composer.K()
                    if (dragMoveChanged || cachedDragMove === empty) {
                        cachedDragMove = F2.m_2(dragPositionState, 13)
                        composer.e0(cachedDragMove)
                    }
                    val onDragMove = cachedDragMove as Function1<*, *>
                    composer.s()
                    composer.U(-1629104528)
                    val dragEndChanged = composer.f(seekingState) or (seekCallbackBits == 8388608) or
                            composer.f(durationState) or composer.h(player) or composer.f(positionState)
                    var cachedDragEnd = composer.K()
                    if (dragEndChanged || cachedDragEnd === empty) {
                        val newDragEnd = M2.F_2(onSeekingChanged, player, seekingState, durationState, positionState, 0)
                        composer.e0(newDragEnd)
                        cachedDragEnd = newDragEnd
                    }
                    val onDragEnd = cachedDragEnd as Function1<*, *>
                    composer.s()
                    dragModifier = SeekGestures.seekDrag(modifier, dragDuration, dragPosition, onDragStart, onDragMove,
                            onDragEnd)
                } else {
                    dragModifier = modifier
                }
                composer.s()
                // The drag modifier is chained after the bar's placement, so both apply to the
                // same area.
                val progressModifier = seekBarModifier.e(dragModifier)
                val barDuration = durationState.g()
                composer.U(-1629094194)
                val barPositionChanged = composer.f(positionState)
                var cachedBarPosition = composer.K()
                if (barPositionChanged || cachedBarPosition === empty) {
                    cachedBarPosition = F2.A_2(positionState, 8)
                    composer.e0(cachedBarPosition)
                }
                val barPosition = cachedBarPosition as j3.a_2
                composer.s()
                composer.U(-1629092560)
                val barStartChanged = composer.f(seekingState) or composer.f(dragPositionState) or
                        composer.f(positionState) or (seekCallbackBits == 8388608)
                var cachedBarStart = composer.K()
                if (barStartChanged || cachedBarStart === empty) {
                    val newBarStart = M2.D_2(onSeekingChanged, seekingState, positionState, dragPositionState, 1)
                    composer.e0(newBarStart)
                    cachedBarStart = newBarStart
                }
                val onBarStart = cachedBarStart as j3.a_2
                composer.s()
                composer.U(-1629091024)
                val barMoveChanged = composer.f(dragPositionState)
                var cachedBarMove = composer.K()
                if (barMoveChanged || cachedBarMove === empty) {
                    cachedBarMove = F2.m_2(dragPositionState, 14)
                    composer.e0(cachedBarMove)
                }
                val onBarMove = cachedBarMove as Function1<*, *>
                composer.s()
                composer.U(-1629089392)
                val barEndChanged = composer.f(seekingState) or (seekCallbackBits == 8388608) or
                        composer.f(durationState) or composer.h(player) or composer.f(positionState)
                var cachedBarEnd = composer.K()
                if (barEndChanged || cachedBarEnd === empty) {
                    cachedBarEnd = M2.F_2(onSeekingChanged, player, seekingState, durationState, positionState, 1)
                    composer.e0(cachedBarEnd)
                }
                val onBarEnd = cachedBarEnd as Function1<*, *>
                composer.s()
                // The bar gets its own start, move and end handlers in addition to any drag
                // modifier chained in progressModifier.
                v.o_2.a(SeekGestures.seekBar(progressModifier, seekEnabled, barDuration, barPosition, onBarStart, onBarMove,
                        onBarEnd), composer, 0)
                composer.U(-1629085879)
                // The banner is drawn only when onOpenSeries is non-null, the same condition that
                // hasSeries captured for the padding choices.
                if (onOpenSeries != null) {
                    drawFullSeriesBanner(item.episodeCount, onOpenSeries, boxScope.a(modifier, bottomAlignment), composer, 0)
                }
                composer.s()
                // Closes the root box opened before the video view.
                composer.r()
            }
            // Restart registration for the normal path, with trailing argument 0; the placeholder
            // branch returns before reaching it.
            val restartScope = composer.t()
            if (restartScope != null) {
                restartScope.f(M2.G_2(item, playerPool, isActive, isLiked, isFavorited, isFullscreen, tracker,
                        onSeekingChanged, onLikeClick, onFavoriteClick, onShareClick, onCacheClick, cacheLabel, showCache,
                        onOpenSeries, onFullscreenClick, changed, changed1, 0))
            }
        }
    }
}
