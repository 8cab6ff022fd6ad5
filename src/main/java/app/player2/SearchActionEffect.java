/*
 * A coroutine body that calls CacheUi.seekAndStop once, with a null last argument, when onChange
 * is false and CacheUi.getFlagValue(flag) is true; otherwise it only returns Unit. create rebuilds
 * the object in constructor order, which differs from the field order, so the two must stay
 * matched.
 */
package app.player2;

import app.cache.ui2.CacheUi;
import app.player.ExoPlayerHolder;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableLongState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchActionEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayerHolder value;
    public final MutableState flag;
    public final MutableLongState filter;
    public final Function1 onSubmit;
    public final MutableLongState onClear;
    public final boolean onChange;

    public SearchActionEffect(final boolean onChange, final MutableState flag, final Function1 onSubmit, final ExoPlayerHolder value, final MutableLongState filter, final MutableLongState onClear, final Continuation $completion) {
        super(2, $completion);
        this.onChange = onChange;
        this.onSubmit = onSubmit;
        this.flag = flag;
        this.value = value;
        this.filter = filter;
        this.onClear = onClear;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new SearchActionEffect(this.onChange, this.flag, this.onSubmit, this.value, this.filter, this.onClear, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SearchActionEffect)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        kotlin.ResultKt.throwOnFailure(o);
        if (!this.onChange) {
            // Both conditions are checked on every run, and a true onChange skips even the flag
            // read.
            if (CacheUi.getFlagValue(this.flag)) {
                // The argument order is onSubmit, value, flag, filter, onClear. SearchLoadAction
                // passes its fields in this same order before its Long.
                CacheUi.seekAndStop(this.onSubmit, this.value, this.flag, this.filter, this.onClear, null);
            }
        }
        return Unit.INSTANCE;
    }
}
