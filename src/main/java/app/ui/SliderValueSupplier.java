package app.ui;

import P.c0_2;

import kotlin.Unit;

public final class SliderValueSupplier implements j3.a_2 {
    public final int kind;
    public final c0_2 state;

    public /* synthetic */ SliderValueSupplier(c0_2 intState, int i) {
        this.kind = i;
        this.state = intState;
    }

    @Override
    public final Object a() {
        // Kinds 0–7 write 0 for even kinds and 1 for odd ones, and kind 8 writes 3; each returns
        // Unit. Every other kind only reads.
        switch (this.kind) {

            case 0:
                this.state.h(0);

                return Unit.INSTANCE;
            case 1:
                this.state.h(1);

                return Unit.INSTANCE;
            case 2:
                this.state.h(0);

                return Unit.INSTANCE;
            case 3:
                this.state.h(1);

                return Unit.INSTANCE;
            case 4:
                this.state.h(0);

                return Unit.INSTANCE;
            case 5:
                this.state.h(1);

                return Unit.INSTANCE;
            case 6:
                this.state.h(0);

                return Unit.INSTANCE;
            case 7:
                this.state.h(1);

                return Unit.INSTANCE;
            case 8:
                this.state.h(3);

                return Unit.INSTANCE;

            // Divides as a float, so a stored 75 returns 0.75f; the state is left unchanged.
            default:
                // 以百分比形式返回当前值
                return this.state.g() / 100.0F;
        }
    }
}
