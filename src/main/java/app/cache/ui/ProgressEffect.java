/*
 * Coroutine effect that, when enabled, calls onChange once with false, 0 and null; when disabled,
 * it does nothing.
 */
package app.cache.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class ProgressEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final Function3 onChange;

    public ProgressEffect(boolean enabled, Function3 onChange, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.onChange = onChange;
    }

    /**
     * Each launch gets a new instance carrying the same enabled flag and callback, as the suspend
     * lambda machinery requires.
     */
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ProgressEffect(this.enabled, this.onChange, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // throwOnFailure rethrows when the resumed result holds a failure, so onChange is not
        // called in that case.
        ResultKt.throwOnFailure(result);
        // Example: with enabled true, the call is onChange(false, 0.0f, null), the same values
        // ContainerEffect sends when its checks fail.
        if (this.enabled) {
            this.onChange.invoke(Boolean.FALSE, Float.valueOf(0.0f), null);
        }
        return Unit.INSTANCE;
    }
}
