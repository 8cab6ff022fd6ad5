/*
 * Holds the suspended state of loadImage; on resume it stores the value, sets the sign bit of
 * label and calls outer.loadImage with itself.
 */
package app.imageload;

// Suspend frame for ThemeDefaultsHolder.loadImage.
public final class FetchContinuation extends c3.c_2 {

    public ThemeDefaultsHolder owner;
    public H1.h target;

    public Object first;

    public Object value;
    public int label;
    public final ThemeDefaultsHolder outer;

    public FetchContinuation(ThemeDefaultsHolder outer, c3.c_2 x) {
        super(x);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object o0) {
        this.value = o0;
        // OR-ing Integer.MIN_VALUE sets the sign bit and leaves the lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return outer.loadImage(this);
    }
}
