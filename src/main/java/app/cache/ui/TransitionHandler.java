/*
 * Three-argument callback that copies a visible flag, a Float value and a Function0 into three
 * states, but only while the pager's current page is index. If wasVisible was set at construction,
 * it resets the states to false, 0 and null and ignores the arguments.
 */
package app.cache.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

public final class TransitionHandler implements Function3 {
    public final PagerState player;
    public final int index;
    public final boolean wasVisible;
    public final MutableState visibleState;
    public final MutableState valueState;
    public final MutableState sourceState;

    public TransitionHandler(
        PagerState player,
        int index,
        boolean wasVisible,
        MutableState visibleState,
        MutableState valueState,
        MutableState sourceState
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
        // The arguments are cast before the page check, so wrong types throw even for calls whose
        // page would be ignored.
        Boolean visible = (Boolean) visibleRaw;
        Float value = (Float) valueRaw;
        Function0 source = (Function0) sourceRaw;

        // Only acts while the pager's current page equals index. Calls for other positions change nothing.
        if (player.getCurrentPage() == index) {
            // wasVisible is fixed when the handler is built, so a given handler always resets or
            // always copies. Example: index 1, current page 1, wasVisible false and call (true,
            // 1.5f, f) store true, 1.5 and f.
            if (wasVisible) {
                int defaultIndex = CacheScreenKt.DEFAULT_INDEX;
                visibleState.setValue(Boolean.FALSE);
                // 0.0f is boxed as a Float, matching the type the other branch stores.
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
