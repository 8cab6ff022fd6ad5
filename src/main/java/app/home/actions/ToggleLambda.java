/*
 * Zero-argument action that updates two MutableState holders, chosen by extra. Cases 0 and 2 clear
 * param2 only when param reads false, and case 3 applies the same rule through CacheUi helpers.
 * Case 1 sets param false and param2 true, cases 4 and 5 set both to null, and any other value
 * sets both false.
 */
package app.home.actions;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import app.cache.ui2.CacheUi;

import kotlin.Unit;

public final class ToggleLambda implements Function0 {
    public final int extra;
    public final MutableState param;
    public final MutableState param2;

    public ToggleLambda(MutableState mutableState, MutableState mutableState2, int i) {
        this.extra = i;
        this.param = mutableState;
        this.param2 = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.extra) {
            case 0:
                // Unboxing requires param to hold a non-null Boolean.
                if (!((Boolean) this.param.getValue()).booleanValue()) {
                    this.param2.setValue(false);
                }
                return Unit.INSTANCE;
            case 1:
                this.param.setValue(false);
                this.param2.setValue(true);
                return Unit.INSTANCE;
            case 2:
                if (!((Boolean) this.param.getValue()).booleanValue()) {
                    this.param2.setValue(false);
                }
                return Unit.INSTANCE;
            case 3:
                // Same rule as case 0, but read and written through CacheUi's flag helpers.
                if (!CacheUi.readFlag(this.param)) {
                    CacheUi.setFlag(this.param2, false);
                }
                return Unit.INSTANCE;
            case 4:
                this.param.setValue(null);
                this.param2.setValue(null);
                return Unit.INSTANCE;
            case 5:
                this.param.setValue(null);
                this.param2.setValue(null);
                return Unit.INSTANCE;
            default:
                this.param.setValue(false);
                this.param2.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
