package app.cache.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import P.Y_2;

public final class TransitionHandler implements Function3 {
    public final z.d_2 player;
    public final int index;
    public final boolean wasVisible;
    public final Y_2 visibleState;
    public final Y_2 valueState;
    public final Y_2 sourceState;

    public TransitionHandler(
        z.d_2 player,
        int index,
        boolean wasVisible,
        Y_2 visibleState,
        Y_2 valueState,
        Y_2 sourceState
    ) {
        this.player = player;
        this.index = index;
        this.wasVisible = wasVisible;
        this.visibleState = visibleState;
        this.valueState = valueState;
        this.sourceState = sourceState;
    }

    @Override
    public final Object invoke(Object visibleRaw, Object valueRaw, Object sourceRaw) {
        Boolean visible = (Boolean) visibleRaw;
        Float value = (Float) valueRaw;
        j3.a_2 source = (j3.a_2) sourceRaw;

        // Only acts while player.j() equals index. Calls for other positions change nothing.
        if (player.j() == index) {
            // wasVisible is fixed at construction. When it is true, incoming values are ignored
            // and all three states reset to false, 0 and null. Otherwise the incoming triple is
            // copied.
            if (wasVisible) {
                int defaultIndex = CacheScreenKt.DEFAULT_INDEX;
                visibleState.setValue(Boolean.FALSE);
                valueState.setValue(0.0f);
                sourceState.setValue(null);
            } else {
                int defaultIndex = CacheScreenKt.DEFAULT_INDEX;
                visibleState.setValue(visible);
                valueState.setValue(value);
                sourceState.setValue(source);
            }
        }

        return Unit.INSTANCE;
    }
}
