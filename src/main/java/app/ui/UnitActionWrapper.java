package app.ui;

import kotlin.Unit;

public final class UnitActionWrapper implements j3.a_2 {
    public final int kind;
    public final j3.a_2 delegate;
    public /* synthetic */ UnitActionWrapper(j3.a_2 onClick, int i) {
        this.kind = i;
        this.delegate = onClick;
    }

    @Override
    public final Object a() {
        // Every kind runs the delegate once and returns Unit. Kind only tells instances apart; it
        // never changes behaviour.
        switch (this.kind) {
            case 0:
                this.delegate.a();

                return Unit.INSTANCE;
            case 1:
                this.delegate.a();

                return Unit.INSTANCE;
            default:
                this.delegate.a();

                return Unit.INSTANCE;
        }
    }
}
