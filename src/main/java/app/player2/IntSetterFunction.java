/*
 * One-argument function that unboxes its argument as an Integer and writes it to the given
 * MutableIntState.
 */
package app.player2;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntSetterFunction implements Function1 {
    public final int kind;
    public final MutableIntState state;

    public IntSetterFunction(MutableIntState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object) {
        int n = (Integer) object;
        // Every value of kind leads to the same setIntValue call. A null argument throws
        // NullPointerException on unboxing, and a non-Integer argument throws ClassCastException.
        switch (this.kind) {
            case 0: {
                this.state.setIntValue(n);
                return Unit.INSTANCE;
            }

            case 1: {
                this.state.setIntValue(n);
                return Unit.INSTANCE;
            }

            default: {
                this.state.setIntValue(n);
                return Unit.INSTANCE;
            }
        }
    }
}
