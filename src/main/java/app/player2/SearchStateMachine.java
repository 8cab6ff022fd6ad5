/*
 * A continuation object whose invokeSuspend stores the incoming result, sets the sign bit of label
 * and re-enters CacheUi.runFeedEffect with this object as the last argument.
 */
package app.player2;

import P.Y_2;
import P.c0_2;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.cache.ui2.CacheUi;

// Continuation state for CacheUi.runFeedEffect
public final class SearchStateMachine extends c3.c_2 {
    public Object lastValue, current;
    public Y_2 loading, height, bottomSheet, back, video, head, channel;
    public c0_2 page;
    public Object level, palette, state, container, pageList, empty;
    public List items;
    public boolean flag;
    public int index;
    public Object result;
    public int label;

    public SearchStateMachine(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Every other argument is null or false, so only this object's fields carry information
        // into the call.
        return CacheUi.runFeedEffect(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, this);
    }
}
