/*
 * Holds the suspended state of fetchTasks: result, label, navigator and items. invokeSuspend
 * stores the incoming result and sets the top bit of label. It then calls fetchTasks again with a
 * null first argument and this object.
 */
package app.welfare;

import java.util.List;

import app.cache.ui2.ComposeUtilsKt;
import coroutines.ContinuationBase;

import auth.AuthManager;

import kotlin.coroutines.Continuation;

public final class FetchTasksContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public AuthManager navigator;
    public List items;
    public FetchTasksContinuation(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return ComposeUtilsKt.fetchTasks(null, this);
    }
}
