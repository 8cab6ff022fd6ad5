/*
 * Restart lambda for OverlaySheet.drawOverlay. It stores every argument of one call and, when
 * invoked with a composer, calls drawOverlay again with the same arguments and recomputed flags.
 * The incoming changed argument is only checked to be non-null; its value is ignored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;


import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final String title;
    public final SystemBarStyle barStyle;
    public final boolean isTop;
    public final float offset;
    public final Function1 onDrag;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final boolean skipEnter;
    public final boolean deferSettled;
    public final float alpha;
    public final Function2 content;
    /**
     * These flags come from the original call; the restart derives fresh flags from them instead
     * of using changedArg.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ScreenContent(String title, SystemBarStyle barStyle, boolean isTop, float offset, Function1 onDrag, Function0 primaryAction, Function0 secondaryAction, boolean skipEnter, boolean deferSettled, float alpha, Function2 content, int changedFlags, int defaultFlags) {
        this.title = title;
        this.barStyle = barStyle;
        this.isTop = isTop;
        this.offset = offset;
        this.onDrag = onDrag;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.skipEnter = skipEnter;
        this.deferSettled = deferSettled;
        this.alpha = alpha;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // ORs in the lowest bit, which is the force bit in Compose's changed flags, before passing
        // the value through updateChangedFlags, so the repeated call is not skipped as unchanged.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Default flags go through the same update, without the forced bit.
        int updatedDefaults = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        OverlaySheet.drawOverlay(this.title, this.barStyle, this.isTop, this.offset, this.onDrag, this.primaryAction, this.secondaryAction, this.skipEnter, this.deferSettled, this.alpha, this.content, composer, updatedFlags, updatedDefaults);
        return Unit.INSTANCE;
    }
}
