/*
 * Holds the suspended state of showBanner, with the loading and visible states and the last
 * result. invokeSuspend stores the incoming result and sets the top bit of label. It then calls
 * showBanner again with three null arguments and this object.
 */
package app.welfare;

import app.cache.ui2.ComposeUtilsKt;
import coroutines.ContinuationBase;
import app.runtime.MutableState;

import kotlin.coroutines.Continuation;

public final class ShowBannerContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public MutableState loading;
    public MutableState visible;
    public ShowBannerContinuation(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return ComposeUtilsKt.showBanner(null, null, null, this);
    }
}
