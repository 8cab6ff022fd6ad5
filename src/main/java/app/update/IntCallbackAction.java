/*
 * A click callback that boxes a fixed int to Integer, hands it to a one-argument function and
 * returns Unit, ignoring that function's own result.
 */
package app.update;

import callbacks.ClickCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements ClickCallback {
    public final Function1 callback;
    public final int value;

    public IntCallbackAction(final int value, final Function1 callback) {
        super();
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object click() {
        final Integer boxed = value;
        this.callback.invoke(boxed);
        return Unit.INSTANCE;
    }
}
