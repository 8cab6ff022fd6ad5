/*
 * Suspended state for StreamDecoder.decode: value and bucket keep locals across a suspension, and
 * invokeSuspend stores the result, sets the sign bit of label and re-enters decode.
 */
package image;

import coroutines.ContinuationBase;

import sync.PermitPool;

public final class ResumeContinuation extends ContinuationBase {
    public Object value;
    public PermitPool bucket;
    public Object result;
    public final StreamDecoder owner;
    public int label;

    public ResumeContinuation(StreamDecoder decoder, ContinuationBase completion) {
        super(completion);
        this.owner = decoder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.decode(this);
    }
}
