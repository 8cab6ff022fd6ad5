package app.cache.ui;

import P.F_2;
import P.Y_2;

import kotlin.jvm.functions.Function1;

public final class DisposeCallback implements F_2 {
    public final int kind;
    public final Y_2 callback;
    public final Y_2 flag;

    public DisposeCallback(Y_2 callback, Y_2 flag, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.flag = flag;
    }

    /**
     * Both branches behave the same. If the flag is still set when this runs, the current callback
     * is told false. Kind has no effect.
     */
    @Override
    public final void a() {
        switch (kind) {
            case 0:
                if (((Boolean) this.flag.getValue()).booleanValue()) {
                    ((Function1) this.callback.getValue()).invoke(Boolean.FALSE);
                }
                break;
            default:
                if (((Boolean) this.flag.getValue()).booleanValue()) {
                    ((Function1) this.callback.getValue()).invoke(Boolean.FALSE);
                }
                break;
        }
    }
}
