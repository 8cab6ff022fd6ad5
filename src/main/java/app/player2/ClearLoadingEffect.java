/*
 * A coroutine body that, when onDismiss is false, sets index to Boolean.FALSE and then asks
 * onClick, if present, to resetIfCurrent(null); with onDismiss true it does nothing. invoke runs
 * create and then invokeSuspend on the fresh copy, so each run starts from the captured values.
 */
package app.player2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ClearLoadingEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState index;
    public final boolean onDismiss;
    public final PlaybackSessionState onClick;

    public ClearLoadingEffect(final boolean onDismiss, final PlaybackSessionState onClick, final MutableState index, final Continuation $completion) {
        super(2, $completion);
        this.onDismiss = onDismiss;
        this.onClick = onClick;
        this.index = index;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new ClearLoadingEffect(this.onDismiss, this.onClick, this.index, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((ClearLoadingEffect)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // A failed result passed in is rethrown here before any state is touched.
        kotlin.ResultKt.throwOnFailure(o);
        if (!this.onDismiss) {
            this.index.setValue(Boolean.FALSE);
            final PlaybackSessionState onClick = this.onClick;
            if (onClick != null) {
                // A null onClick skips only this call, because index has already been cleared.
                onClick.resetIfCurrent(null);
            }
        }
        return Unit.INSTANCE;
    }
}
