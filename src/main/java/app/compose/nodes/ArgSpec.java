/*
 * Runs a stored block. It reads a value and a callback from its argument reader, then invokes the
 * callback with the layout scope's receiver and that value, and it names its two parameters.
 */
package app.compose.nodes;

import node.CallContext;
import node.LayoutScope;
import ops.ArgReader;
import params.ParamIndex;
import runtime.SlotTable;

import kotlin.jvm.functions.Function2;

public final class ArgSpec extends CheckinLambda {

    public static final ArgSpec INSTANCE = new ArgSpec(0, 2, 1);

    @Override
    public final void invokeBlock(final ArgReader args, final LayoutScope scope, final SlotTable slots, final CallContext context) {
        // Argument 0 is the value and argument 1 must be a Function2; the receiver goes first and
        // the value second.
        final Object p1 = args.arg(0);
        ((Function2) args.arg(1)).invoke(scope.receiver(), p1);
    }

    @Override
    public final String argName(final int index) {
        // Indices other than 0 and 1 fall back to the superclass naming.
        if (ParamIndex.intsEqual(index, 0)) return "value";
        else if (ParamIndex.intsEqual(index, 1)) return "block";
        return super.argName(index);
    }

    public ArgSpec(final int intArgs, final int objectArgs, final int flags) {
        super(intArgs, objectArgs, flags);
    }
}
