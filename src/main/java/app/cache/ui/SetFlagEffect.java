/*
 * Coroutine effect that sets the flag state to true when enabled and leaves it untouched
 * otherwise.
 */
package app.cache.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SetFlagEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final MutableState<Boolean> flag;

    public SetFlagEffect(boolean enabled, MutableState<Boolean> flag, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each launch gets a new instance carrying the same enabled value and the same state
        // holder.
        return new SetFlagEffect(this.enabled, this.flag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetFlagEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so the flag is not set in that case.
        ResultKt.throwOnFailure(result);
        // A disabled run never writes false, so an earlier true stays in the state until some
        // other code changes it.
        if (this.enabled) {
            int defaultIndex = CacheScreenKt.DEFAULT_INDEX;
            this.flag.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
