package app.welfare;

import app.action.ClickCallback;
import app.graphics.Brush;
import app.runtime.ComposeRuntime;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition wrapper that redraws one action pill with the name, time range, brush and click
 * handler captured here.
 */
public final class TaskRowComposeLambda implements Function2 {
    public final String name;
    public final long startTime;
    public final long endTime;
    public final Brush style;
    public final ClickCallback onClick;
    public final int changed;

    public TaskRowComposeLambda(String name, long startTime, long endTime, Brush style, ClickCallback onClick, int changed) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.style = style;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // Flags come from changed with its low bit set, so 0 becomes 1. The second argument is
        // ignored.
        WelfareUi.ActionPill(this.name, this.startTime, this.endTime, this.style, this.onClick, (Composer) composer, ComposeRuntime.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
