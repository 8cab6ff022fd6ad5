/*
 * Adapts a two-argument callback to a one-argument one. Whatever the kind, the integer passed in
 * is forwarded as the first argument, null as the second, and Unit is returned.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IntCallback implements Function1 {
    public final int kind;
    public final Function2 callback;

    @Override
    public final Object invoke(Object idArg) {
        Integer num = (Integer) idArg;
        // Unboxing here makes a null argument fail with NullPointerException before the callback
        // runs.
        num.intValue();
        switch (this.kind) {
            case 0:
                this.callback.invoke(num, null);
                break;
            case 1:
                this.callback.invoke(num, null);
                break;
            default:
                this.callback.invoke(num, null);
                break;
        }
        return Unit.INSTANCE;
    }

    public IntCallback(Function2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
