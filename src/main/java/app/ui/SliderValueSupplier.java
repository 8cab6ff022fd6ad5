/*
 * A no-argument callback over one MutableIntState whose action is fixed by kind. Kinds 0 to 8
 * write a constant and return Unit, while any other kind reads the state as a fraction instead.
 */
package app.ui;

import androidx.compose.runtime.MutableIntState;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SliderValueSupplier implements Function0 {
    public final int kind;
    public final MutableIntState state;

    public /* synthetic */ SliderValueSupplier(MutableIntState intState, int i) {
        this.kind = i;
        this.state = intState;
    }

    @Override
    public final Object invoke() {
        // Even kinds 0 to 6 set 0, odd kinds 1 to 7 set 1, and kind 8 sets 3.
        switch (this.kind) {

            case 0:
                this.state.setIntValue(0);

                return Unit.INSTANCE;
            case 1:
                this.state.setIntValue(1);

                return Unit.INSTANCE;
            case 2:
                this.state.setIntValue(0);

                return Unit.INSTANCE;
            case 3:
                this.state.setIntValue(1);

                return Unit.INSTANCE;
            case 4:
                this.state.setIntValue(0);

                return Unit.INSTANCE;
            case 5:
                this.state.setIntValue(1);

                return Unit.INSTANCE;
            case 6:
                this.state.setIntValue(0);

                return Unit.INSTANCE;
            case 7:
                this.state.setIntValue(1);

                return Unit.INSTANCE;
            case 8:
                this.state.setIntValue(3);

                return Unit.INSTANCE;

            // Any kind below 0 or above 8 divides by 100.0F, so 75 gives 0.75f. It is returned
            // boxed as a Float rather than Unit, so callers must expect either type.
            default:
                // 以百分比形式返回当前值
                return this.state.getIntValue() / 100.0F;
        }
    }
}
