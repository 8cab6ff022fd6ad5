/*
 * Compose dispose handler that calls the function stored in callback with false, but only when the
 * flag state holds true. Both kind branches do exactly the same thing.
 */
package app.cache.ui;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class DisposeCallback implements DisposableEffectResult {
    public final int kind;
    public final MutableState callback;
    public final MutableState flag;

    public DisposeCallback(MutableState callback, MutableState flag, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.flag = flag;
    }

    /**
     * Both states are read at dispose time, so the latest function and flag are used rather than
     * those seen at creation. A false flag means no call, and a null flag value throws on
     * booleanValue.
     */
    @Override
    public final void dispose() {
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
