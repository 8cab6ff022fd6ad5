/*
 * Holds an index, an action, a target and flags, and when invoked with a composer calls one of two
 * slot-rendering functions with them. The constructor that is used picks the function: one taking
 * a Function1 target leads to renderSlot, and one taking a b0.o_2 target leads to
 * renderActionSlot.
 */
package app.player2;

import ui.ActionSlotKt;
import app.cache.ui2.ComposeUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeRecomposeFunction implements Function2 {
    public final int switching_field;
    public final int index;
    public final j3.a_2 action;
    /**
     * Typed Object because it holds either a b0.o_2 or a Function1, depending on the constructor;
     * invoke casts it back according to switching_field, so the two must stay paired.
     */
    public final Object target;
    public final int flags;

    public ComposeRecomposeFunction(int index, j3.a_2 action, b0.o_2 target, int flags) {
        this.switching_field = 1;
        this.index = index;
        this.action = action;
        this.target = target;
        this.flags = flags;
    }

    public ComposeRecomposeFunction(int index, Function1 target, j3.a_2 action, int flags) {
        this.switching_field = 0;
        this.index = index;
        this.target = target;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {

        // Each branch ORs 1 into flags and passes the result through P.d_2.a0, then casts the
        // first argument to P.p_2; the second argument is ignored.
        switch (this.switching_field) {
            case 0: {
                int dirty = P.d_2.a0(this.flags | 1);
                ComposeUtilsKt.renderSlot(this.index, (Function1) this.target, this.action, (P.p_2) object, dirty);

                return Unit.INSTANCE;
            }

            default: {
                int dirty = P.d_2.a0(this.flags | 1);
                ActionSlotKt.renderActionSlot(this.index, this.action, (b0.o_2) this.target, (P.p_2) object, dirty);

                return Unit.INSTANCE;
            }
        }
    }

}
