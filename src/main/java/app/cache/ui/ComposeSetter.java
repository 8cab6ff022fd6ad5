/*
 * Function2 that repeats a call to CacheScreenKt.renderCacheItem with the record, texts, flags,
 * alpha, callbacks and colors captured at construction and the composer supplied by the caller.
 * The kind field is stored, but both switch branches make the identical call, so any kind renders
 * the same way.
 */
package app.cache.ui;

import com.rallerex.movie.data.model.CacheRecord;

import functions.PagerItemRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import runtime.Composer;
import runtime.ComposeRuntime;

/** Re-invokes the cache item composable with the captured arguments. */
public final class ComposeSetter implements Function2 {
    public final int kind;
    public final CacheRecord record;
    public final String title;
    public final boolean enabled;
    public final boolean visible;
    public final float alpha;
    public final String subtitle;
    public final Function1 onClick;
    public final Function3 content;
    public final PagerItemRenderer colors;
    /**
     * Changed bits from the earlier call; invoke sets the lowest bit before conversion.
     */
    public final int mask;

    public ComposeSetter(CacheRecord record, String title, boolean enabled, boolean visible, float alpha, String subtitle, Function1 onClick, Function3 content, PagerItemRenderer colors, int mask, int kind) {
        this.kind = kind;
        this.record = record;
        this.title = title;
        this.enabled = enabled;
        this.visible = visible;
        this.alpha = alpha;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.content = content;
        this.colors = colors;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)composerObject;
                ((Integer)changed).intValue();
                // Changed is unboxed and ignored. The mask 6 becomes 7 here, and
                // ComposeRuntime.updateChangedFlags converts it before it is passed as the last
                // argument.
                final int flags = ComposeRuntime.updateChangedFlags(this.mask | 1);
                CacheScreenKt.renderCacheItem(this.record, this.title, this.enabled, this.visible, this.alpha, this.subtitle, this.onClick, this.content, this.colors, composer, flags);
                return Unit.INSTANCE;
            }
            // Handles every kind other than 0 with the same steps, so an unexpected kind value
            // still renders the item.
            default: {
                Composer composer = (Composer)composerObject;
                ((Integer)changed).intValue();
                final int flags = ComposeRuntime.updateChangedFlags(this.mask | 1);
                CacheScreenKt.renderCacheItem(this.record, this.title, this.enabled, this.visible, this.alpha, this.subtitle, this.onClick, this.content, this.colors, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
