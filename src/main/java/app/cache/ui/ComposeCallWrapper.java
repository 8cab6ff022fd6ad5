/*
 * Function2 that repeats one call to CacheScreenKt.renderPlayerPanel, using the player, two ints,
 * label, callbacks and modifier captured at construction plus the composer it is given.
 */
package app.cache.ui;

import androidx.media3.exoplayer.ExoPlayer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/** Re-invokes the player panel composable with the captured arguments. */
public final class ComposeCallWrapper implements Function2 {
    public final ExoPlayer player;
    public final int flagA;
    public final int flagB;
    public final String label;
    public final Function1 onChange;
    public final Function0 task;
    public final Modifier spec;
    public final int mask;

    public ComposeCallWrapper(ExoPlayer player, int flagA, int flagB, String label, Function1 onChange, Function0 task, Modifier spec, int mask) {
        this.player = player;
        this.flagA = flagA;
        this.flagB = flagB;
        this.label = label;
        this.onChange = onChange;
        this.task = task;
        this.spec = spec;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer)composerObject;
        ((Integer)changed).intValue();
        // The incoming changed value is unboxed but not used. The flags come from the stored mask
        // with its lowest bit set, passed through updateChangedFlags, so a mask of 4 becomes 5
        // before that conversion.
        final int flags = RecomposeScopeImplKt.updateChangedFlags(this.mask | 1);
        final String string = this.label;
        final Function0 clickCallback = this.task;
        final Modifier modifier = this.spec;
        CacheScreenKt.renderPlayerPanel(this.player, this.flagA, this.flagB, string, this.onChange, clickCallback, modifier, composer, flags);
        return Unit.INSTANCE;
    }
}
