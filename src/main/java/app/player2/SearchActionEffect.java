package app.player2;

import app.cache.ui2.CacheUi;
import app.player.ExoPlayerHolder;

import P.Y_2;
import P.d0_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchActionEffect extends c3.h implements Function2 {
    public final ExoPlayerHolder value;
    public final Y_2 flag;
    public final d0_2 filter;
    public final Function1 onSubmit;
    public final d0_2 onClear;
    public final boolean onChange;

    public SearchActionEffect(final boolean onChange, final Y_2 flag, final Function1 onSubmit, final ExoPlayerHolder value, final d0_2 filter, final d0_2 onClear, final Continuation $completion) {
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
        // The arguments are passed back in constructor order, so their positions must match the
        // constructor.
        return new SearchActionEffect(this.onChange, this.flag, this.onSubmit, this.value, this.filter, this.onClear, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SearchActionEffect)this.create(o, (Continuation)o2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        W2.a_2.e(o);
        // seekAndStop runs only when onChange is false and getFlagValue(flag) is true. flag is
        // also passed in the video position, and null is passed as the position.
        if (!this.onChange) {
            if (CacheUi.getFlagValue(this.flag)) {
                CacheUi.seekAndStop(this.onSubmit, this.value, this.flag, this.filter, this.onClear, null);
            }
        }
        return Unit.a;
    }
}
