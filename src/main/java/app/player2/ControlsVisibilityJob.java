/*
 * Suspend lambda that, when run, reads the current visible flag and passes it, along with
 * keepVisible and false, to updateAudioAndPlayback on the holder. It does nothing if the holder is
 * null.
 */
package app.player2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import app.player.ExoPlayerHolder;

public final class ControlsVisibilityJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean keepVisible;
    public final ExoPlayerHolder listener;
    public final MutableState visible;

    public ControlsVisibilityJob(ExoPlayerHolder listener, boolean keepVisible, MutableState visible, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
        this.keepVisible = keepVisible;
        this.visible = visible;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the captured values into a new instance bound to the given continuation; the
        // scope argument is ignored.
        return new ControlsVisibilityJob(this.listener, this.keepVisible, this.visible, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((ControlsVisibilityJob) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result carries a failure, before the holder is touched.
        kotlin.ResultKt.throwOnFailure(result);
        ExoPlayerHolder listener = this.listener;
        if (listener != null) {
            // visible is read when the body runs, not when the job is created, so the call sees
            // the latest value.
            listener.updateAudioAndPlayback(this.keepVisible, false, ((Boolean) this.visible.getValue()).booleanValue());
        }
        return Unit.INSTANCE;
    }
}
