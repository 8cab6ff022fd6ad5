/*
 * Callback that, when enabled, publishes the captured cover paint into the screen holder's
 * coverPaint state, then returns Unit.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class BitmapAction implements Function0 {
    public final boolean enabled;
    public final ScreenHolder screenHolder;
    public final CoverFlightPaint coverPaint;

    @Override
    public final Object invoke() {
        // A disabled instance leaves the current coverPaint value untouched rather than clearing
        // it.
        if (this.enabled) {
            this.screenHolder.coverPaint.setValue(this.coverPaint);
        }
        return Unit.INSTANCE;
    }

    public BitmapAction(boolean enabled, ScreenHolder screenHolder, CoverFlightPaint coverPaint) {
        this.enabled = enabled;
        this.screenHolder = screenHolder;
        this.coverPaint = coverPaint;
    }
}
