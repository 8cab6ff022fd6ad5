package app.cache.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class ProgressEffect extends c3.h implements Function2 {
    public final boolean enabled;
    public final Function3 onChange;

    public ProgressEffect(boolean enabled, Function3 onChange, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.onChange = onChange;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ProgressEffect(this.enabled, this.onChange, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * When enabled, reports (false, 0, null), the same triple ContainerEffect sends when its
     * conditions fail. When disabled, it reports nothing, so the last report stays.
     */
    @Override
    public Object invokeSuspend(Object result) {
        W2.a_2.e(result);
        if (this.enabled) {
            this.onChange.invoke(Boolean.FALSE, new Float(0.0f), null);
        }
        return Unit.INSTANCE;
    }
}
