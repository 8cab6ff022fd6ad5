/*
 * A Function2 over a Composer and an Integer that calls menuItem once with its captured values.
 * The values passed are the title, count, palette, click callback, label, the enabled and flag
 * booleans, recomputed change flags and extraFlags.
 */
package app.home.actions;

import app.ui.window.Palette;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamLambda implements Function2 {
    public final String title;
    public final Palette action;
    public final Function0 content;
    public final String label;
    public final boolean enabled;
    public final boolean flag;
    /**
     * Change flags of the original call; the lowest bit is forced on before updateChangedFlags.
     */
    public final int flags;
    /**
     * Passed to menuItem unchanged as its last argument.
     */
    public final int extraFlags;
    public final int count;

    public ParamLambda(String str, int i, Palette palette, Function0 clickCallback, String str2, boolean z, boolean z2, int i2, int i3) {
        this.title = str;
        this.count = i;
        this.action = palette;
        this.content = clickCallback;
        this.label = str2;
        this.enabled = z;
        this.flag = z2;
        this.flags = i2;
        this.extraFlags = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Example: flags 0 becomes 1 before recomputation.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        String str = this.title;
        Palette palette = (Palette) this.action;
        boolean z = this.flag;
        int i = this.extraFlags;
        ProfileScreenKt.menuItem(str, count, palette, (Function0) content, label, enabled, z, composer, updateChangedFlags, i);
        return Unit.INSTANCE;
    }
}
