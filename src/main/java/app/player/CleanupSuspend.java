/*
 * Re-reads a boolean state and pushes it into ExoPlayerHolder.updateAudioAndPlayback as one
 * coroutine step. invoke builds a fresh instance through create for the supplied continuation,
 * runs its invokeSuspend at once and returns Unit.a.
 */
package app.player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

// Coroutine body that refreshes the holder's audio and playback state.
public final class CleanupSuspend extends c3.h implements Function2 {

    public final ExoPlayerHolder owner;
    public final P.Y_2 state;

    public CleanupSuspend(ExoPlayerHolder owner,
                          P.Y_2 state, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final Continuation create(Object p1, Continuation p2) {
        return new CleanupSuspend(
                owner, state, p2);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((CleanupSuspend) create(
                (CoroutineScope) p1, (Continuation) p2)
                ).invokeSuspend(Unit.a);
        return Unit.a;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        W2.a_2.e($result);
        ExoPlayerHolder local2 = this.owner;
        // A null owner makes the step a no-op; otherwise the current value of the state, which
        // must be a Boolean, becomes the third argument.
        if (local2 != null) {
            P.L0_2 local4 = this.state;
            List local5 = PlayerScreen.speedOptions;
            local2.updateAudioAndPlayback(true, false, (Boolean) local4.getValue());
        }
        return Unit.a;
    }
}
