/*
 * Draws a text block from values captured at construction. invoke casts its first argument to a
 * Composer and passes the title, subtitle, style modifier, enabled flag, duration in milliseconds
 * and elevation to drawTextBlock. The second invoke argument is not used.
 */
package app.welfare;

import app.cache.ui2.ComposeUtilsKt;
import app.layout.Modifier;
import app.runtime.ComposeRuntime;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextComposeLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final Modifier style;
    public final boolean enabled;
    public final long durationMillis;
    public final float elevation;
    public final int changed;
    public final int defaults;

    public TextComposeLambda(String title, String subtitle, Modifier style, boolean enabled, long durationMillis, float elevation, int changed, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.style = style;
        this.enabled = enabled;
        this.durationMillis = durationMillis;
        this.elevation = elevation;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // Only changed gets its low bit set and goes through updateChangedFlags, e.g. 0 goes in as
        // 1; defaults is passed as stored, last.
        ComposeUtilsKt.drawTextBlock(this.title, this.subtitle, this.style, this.enabled, this.durationMillis, this.elevation, (Composer) composer, ComposeRuntime.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
