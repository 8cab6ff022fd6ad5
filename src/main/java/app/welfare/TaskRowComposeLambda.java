/*
 * Redraws one action pill from values captured at construction. invoke casts its first argument to
 * a Compose Composer and calls ActionPill with the name, the two long times, the rounded shape and
 * the click callback. The stored changed bits go through updateChangedFlags with the low bit set.
 * The second invoke argument is ignored.
 */
package app.welfare;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskRowComposeLambda implements Function2 {
    public final String name;
    public final long startTime;
    public final long endTime;
    public final RoundedCornerShape style;
    public final Function0 onClick;
    public final int changed;

    public TaskRowComposeLambda(String name, long startTime, long endTime, RoundedCornerShape style, Function0 onClick, int changed) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.style = style;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        WelfareUiKt.ActionPill(this.name, this.startTime, this.endTime, this.style, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
