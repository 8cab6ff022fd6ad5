/*
 * Zero-argument action that calls the stored callback with a fixed integer: 3 when built with
 * selector 0, and 2 for any other selector.
 */
package app.player2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements kotlin.jvm.functions.Function0<Unit> {
    public final Function1 callback;
    public final int switching_field;

    @Override
    public final Unit invoke() {
        // For example, new IntCallbackAction(1, f) calls f(2), because only 0 maps to 3.
        switch (this.switching_field) {
            case 0: {
                Function1 callback = this.callback;
                Integer n = 3;
                callback.invoke(n);
                return Unit.INSTANCE;
            }

            default: {
                Function1 callback = this.callback;
                Integer n = 2;
                callback.invoke(n);
                return Unit.INSTANCE;
            }
        }
    }

    public IntCallbackAction(int n, Function1 function) {
        this.switching_field = n;
        this.callback = function;
    }
}
