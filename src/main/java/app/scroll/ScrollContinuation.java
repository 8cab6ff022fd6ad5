/*
 * Suspended state for ScrollDriver.scrollBy: invokeSuspend stores the resume value, sets the sign
 * bit of label and re-enters scrollBy with a zero amount and this continuation.
 */
package app.scroll;

import coroutines.ContinuationBase;

public final class ScrollContinuation extends ContinuationBase {
    public ScrollDriver savedDriver;
    public Object result;
    public int label;
    public final ScrollDriver owner;

    public ScrollContinuation(ScrollDriver driver, ContinuationBase completion) {
        super(completion);
        this.owner = driver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.scrollBy(0.0f, this);
    }
}
