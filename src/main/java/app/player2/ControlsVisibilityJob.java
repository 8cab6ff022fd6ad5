package app.player2;

import P.Y_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import player.PlayerControlsKt;

/**
 * Coroutine body that pushes the visibility flag to the player controls once; it keeps nothing
 * beyond its three captured values.
 */
public final class ControlsVisibilityJob extends c3.h implements Function2 {
    public final boolean keepVisible;
    public final PlayerControlsKt listener;
    public final Y_2 visible;

    public ControlsVisibilityJob(PlayerControlsKt listener, boolean keepVisible, Y_2 visible, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
        this.keepVisible = keepVisible;
        this.visible = visible;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a fresh instance with the same captured values; the incoming value is not
        // used.
        return new ControlsVisibilityJob(this.listener, this.keepVisible, this.visible, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((ControlsVisibilityJob) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        W2.a_2.e(result);
        PlayerControlsKt listener = this.listener;
        // A null listener makes the job do nothing rather than fail.
        if (listener != null) {
            // Visibility is read when the job runs, not when it was built; the second argument is
            // always false.
            listener.updateAudioAndPlayback(this.keepVisible, false, ((Boolean) this.visible.getValue()).booleanValue());
        }
        return Unit.INSTANCE;
    }
}
