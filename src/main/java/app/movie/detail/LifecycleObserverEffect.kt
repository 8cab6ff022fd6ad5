/*
 * Supplies the body of a Compose DisposableEffect that ties a player to an owner's lifecycle. Each
 * mode builds a PlayerLifecycleObserver with the same mode number and the shared resumedState, and
 * adds it when the effect starts. The same instance is removed when the effect leaves, so an
 * observer does not outlive its composition.
 */
package app.movie.detail

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.player.ExoPlayerHolder

// Registers a PlayerLifecycleObserver on the owner and removes it again on dispose.
class LifecycleObserverEffect : (DisposableEffectScope) -> DisposableEffectResult {
    val mode: Int
    val player: ExoPlayerHolder?
    val lifecycleOwner: LifecycleOwner
    val resumedState: MutableState<Boolean>

    /**
     * This constructor always yields mode 1; the other takes the mode explicitly and lists the
     * owner first.
     */
    constructor(player: ExoPlayerHolder?, lifecycleOwner: LifecycleOwner, resumedState: MutableState<Boolean>) {
        mode = 1
        this.player = player
        this.lifecycleOwner = lifecycleOwner
        this.resumedState = resumedState
    }

    constructor(
        lifecycleOwner: LifecycleOwner,
        player: ExoPlayerHolder?,
        resumedState: MutableState<Boolean>,
        mode: Int,
    ) {
        this.mode = mode
        this.lifecycleOwner = lifecycleOwner
        this.player = player
        this.resumedState = resumedState
    }

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when (mode) {
            0 -> {
                val observer = PlayerLifecycleObserver(player, 0, resumedState)
                val owner = lifecycleOwner
                owner.lifecycle.addObserver(observer)
                return scope.onDispose { owner.lifecycle.removeObserver(observer) }
            }
            1 -> {
                val holder = player
                // Mode 1 registers nothing when there is no player and returns an empty disposal,
                // because its observer casts the target to a non-null holder.
                return if (holder == null) {
                    scope.onDispose { }
                } else {
                    val observer = PlayerLifecycleObserver(holder, 1, resumedState)
                    val owner = lifecycleOwner
                    owner.lifecycle.addObserver(observer)
                    scope.onDispose { owner.lifecycle.removeObserver(observer) }
                }
            }
            else -> {
                // Any mode other than 0 and 1 maps to observer mode 2, which accepts a null
                // player.
                val observer = PlayerLifecycleObserver(player, 2, resumedState)
                val owner = lifecycleOwner
                owner.lifecycle.addObserver(observer)
                return scope.onDispose { owner.lifecycle.removeObserver(observer) }
            }
        }
    }
}
