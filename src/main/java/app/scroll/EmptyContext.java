package app.scroll;

import common.ContextUtils;

import context.ContextElement;
import context.ContextKey;

import ui.PriorityElement;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A stateless singleton context element with priority 0. Use INSTANCE.
 */
public final class EmptyContext implements PriorityElement {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return ContextUtils.plus(this, context);
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        return ContextUtils.minusKey(this, key);
    }

    @Override
    public final Object fold(Object obj, Function2 function2) {
        return function2.invoke(obj, this);
    }

    @Override
    public final float getPriority() {
        return 0.0f;
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return ContextUtils.get(this, key);
    }
}
