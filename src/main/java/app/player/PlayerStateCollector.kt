package app.player

import app.crossfade.ActionFunction
import androidx.media3.exoplayer.ExoPlayer
import app.ui.StateSetter
import kotlin.coroutines.Continuation

class PlayerStateCollector(
    @JvmField val player: ExoPlayer,
    @JvmField val isPlaying: P.Y_2,
    @JvmField val isLoading: P.Y_2,
    continuation: Continuation<Any?>?
) : c3.h(2, continuation), Function2<Any?, Any?, Any?> {

    @JvmField
    var label: Int = 0

    @JvmField
    var scope: Any? = null

    /**
     * Each start gets a new instance, so label begins at 0. The received value is kept as the
     * scope that the first step reads.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        @Suppress("UNCHECKED_CAST")
        val collector = PlayerStateCollector(player, isPlaying, isLoading, completion as Continuation<Any?>)
        collector.scope = value
        return collector
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as u0.D_2, p2 as Continuation<*>) as PlayerStateCollector).invokeSuspend(Unit)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = b3.a_2.COROUTINE_SUSPENDED
        val state = label
        // Only labels 0 and 1 are valid. Label 1 is a resume after the detector call suspended,
        // and that path just finishes with Unit.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            W2.a_2.e(result)
        } else {
            W2.a_2.e(result)
            val pointerScope = scope as u0.D_2
            val actionCallback = ActionFunction(player, isPlaying, isLoading, 2)
            val stateCallback = StateSetter(isLoading, 12)
            // Set before the call, so a resume after suspension lands in the label 1 branch.
            label = 1
            // Runs the pointer gesture detector with both callbacks until it completes
            if (s.h1_2.d(pointerScope, actionCallback, stateCallback, this, 6) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
