/*
 * Continuation passed to CacheUi.loadHistory. Its public fields are named for page and item
 * counters, a JSON source, a cache, several UI states and pending values.
 */
package app.movie.detail;

import java.util.Map;

import kotlin.coroutines.Continuation;

public final class HistoryLoadContinuation extends c3.c_2 {

    public int resultFlags;
    public Object lastResult;
    public int pageIndex;
    public int itemCount;
    public C3.a_2 jsonSource;
    public Object pendingValue;
    public Z.x_2 source;
    public Map cache;
    public P.Y_2 pageState;
    public P.Y_2 itemsState;
    public P.Y_2 selectionState;
    public P.Y_2 loadingState;
    public P.Y_2 errorState;
    public P.c0_2 menuState;
    public Object pendingOwner;
    public Object pendingKey;

    public HistoryLoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resume it keeps the result, sets the sign bit of resultFlags, and calls loadHistory
        // again with null arguments and this object as the continuation.
        this.lastResult = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return app.cache.ui2.CacheUi.loadHistory(null, null, null, null, null, null, null, null, null, null, null, null, this);
    }
}
