/*
 * A two-argument suspend lambda that, when run, launches a MovieLoadStep on the captured
 * CoroutineScope with the captured manager and states, and returns without waiting for that step.
 * create copies every captured value into a fresh instance tied to the new completion. invoke
 * builds such an instance and runs its body once with Unit.
 */
package movie;

import auth.AuthManager;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class MovieLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState extra;
    public final MutableIntState cache;
    public final MutableState state;
    public final AuthManager source;
    public final MutableState flow;
    public final CoroutineScope scope;

    public MovieLoadContinuation(CoroutineScope scope, AuthManager source, MutableState state, MutableState flow, MutableIntState cache, MutableState extra, Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
        this.source = source;
        this.state = state;
        this.flow = flow;
        this.cache = cache;
        this.extra = extra;
    }

    @Override
    public final Continuation create(Object result, Continuation extra) {
        // The result argument is ignored; only the completion changes between instances.
        return new MovieLoadContinuation(this.scope, this.source, this.state, this.flow, this.cache, this.extra, extra);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is only cast: the launch uses the scope captured at construction, not
        // this one.
        MovieLoadContinuation continuation2 = (MovieLoadContinuation) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        continuation2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        // A failed result is rethrown here, before anything is launched.
        ResultKt.throwOnFailure(input);
        CoroutineScope scope2Coroutine = this.scope;
        AuthManager manager = this.source;
        // The body has no suspension point, so it finishes in one call and returns Unit while the
        // launched step runs on its own.
        BuildersKt.launch(scope2Coroutine, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MovieLoadStep(manager, this.state, this.flow, this.cache, this.extra));
        return Unit.INSTANCE;
    }
}
