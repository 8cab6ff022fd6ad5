/*
 * Continuation for CacheUi.loadResults. Its public fields are named for page and count, reload and
 * more flags, a JSON source, pending values, a cache and several UI states. On resume it keeps the
 * result, sets the sign bit of resultFlags, and calls loadResults again with null, zero and false
 * arguments and itself.
 */
package app.movie.detail;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public final class ResultLoadContinuation extends c3.c_2 {

    public int resultFlags;
    public Object lastResult;
    public int pageIndex;
    public int itemCount;
    public boolean forceReload;
    public C3.a_2 jsonSource;
    public List pendingList;
    public Object pendingValue;
    public Z.x_2 source;
    public boolean hasMore;
    public Map cache;
    public P.Y_2 pageState;
    public P.Y_2 itemsState;
    public P.Y_2 loadingState;
    public P.Y_2 errorState;
    public P.Y_2 selectionState;
    public P.c0_2 focusState;
    public P.c0_2 menuState;
    public Object pendingOwner;

    public ResultLoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return app.cache.ui2.CacheUi.loadResults(null, null, null, null, null, null, null, null, null, null, null, null, null, 0, false, false, this);
    }
}
