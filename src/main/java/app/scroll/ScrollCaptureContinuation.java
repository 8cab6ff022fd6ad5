/*
 * Holds the suspended state of VideoSearchItem.requestImage: the saved fields keep values across a
 * suspension, and invokeSuspend resumes that same call with this object.
 */
package app.scroll;

import coroutines.ContinuationBase;

import unit.IntSize;

public final class ScrollCaptureContinuation extends ContinuationBase {
    public VideoSearchItem savedOwner;
    public Object savedValue;
    public IntSize savedBounds;
    public int firstSpilledInt;
    public int secondSpilledInt;
    public Object input;
    public final VideoSearchItem scope;
    public int marker;

    public ScrollCaptureContinuation(VideoSearchItem owner, ContinuationBase completion) {
        super(completion);
        this.scope = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit of marker and keeps its other bits,
        // before requestImage is re-entered with null arguments.
        this.marker |= Integer.MIN_VALUE;
        return VideoSearchItem.requestImage(this.scope, null, null, this);
    }
}
