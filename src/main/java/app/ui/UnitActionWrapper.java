/*
 * Wraps a Function0 so that calling it runs the delegate and returns Unit whatever the delegate
 * returned; every kind takes the same path.
 */
package app.ui;

import kotlin.Unit;

public final class UnitActionWrapper implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 delegate;
    public /* synthetic */ UnitActionWrapper(kotlin.jvm.functions.Function0 onClick, int i) {
        this.kind = i;
        this.delegate = onClick;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The delegate's return value is dropped, so a delegate that returns a value still
                // yields Unit here.
                this.delegate.invoke();

                return Unit.INSTANCE;
            case 1:
                this.delegate.invoke();

                return Unit.INSTANCE;
            default:
                this.delegate.invoke();

                return Unit.INSTANCE;
        }
    }
}
