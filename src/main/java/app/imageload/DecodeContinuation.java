package app.imageload;

// Suspend frame for ThemeDefaultsHolder.decodeBitmap: stores the resume value,
// marks the label as resumed and re-enters the suspend function.
public final class DecodeContinuation extends c3.c_2 {

    public Object result;
    public int label;
    public final ThemeDefaultsHolder owner;

    public DecodeContinuation(ThemeDefaultsHolder owner, c3.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // The resume value is kept so decodeBitmap can read it from this frame. The null first
        // argument is not needed on resume.
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return owner.decodeBitmap(null, this);
    }

}
