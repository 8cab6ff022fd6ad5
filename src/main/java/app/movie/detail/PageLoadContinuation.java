/*
 * Continuation for CacheUi.loadPage. On resume it keeps the result, sets the sign bit of
 * resultFlags, and calls loadPage again with null and zero arguments and itself.
 */
package app.movie.detail;

import kotlin.coroutines.Continuation;

public final class PageLoadContinuation extends c3.c_2 {

    public int resultFlags;
    public Object result;

    public PageLoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return app.cache.ui2.CacheUi.loadPage(null, null, null, 0, 0, this);
    }
}
