/*
 * Recomposition lambda that calls CacheUi.drawPlayerScreen again with the state, title, back
 * action and both video ids captured at construction. Only the changed mask is updated before the
 * call; the default mask goes through unchanged.
 */
package app.player;

import app.cache.ui2.CacheUi;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayerControlsContent2 implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final int $videoIdRaw;
    public final j3.a_2 $onBack;
    public final ExoPlayerHolder $state;
    public final String $title;
    public final int $videoId;

    public PlayerControlsContent2(ExoPlayerHolder exoPlayerHolder, String title, j3.a_2 onBack, int videoId, int videoIdRaw, int changed, int defaults) {
        this.$state = exoPlayerHolder;
        this.$title = title;
        this.$onBack = onBack;
        this.$videoId = videoId;
        this.$videoIdRaw = videoIdRaw;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // Sets the low bit of the saved changed mask before passing it through P.d_2.a0.
        int updateChangedFlags = P.d_2.a0(this.$$changed | 1);
        // The composer comes from the first argument and must be a P.p_2, or the cast throws
        // ClassCastException.
        CacheUi.drawPlayerScreen(this.$state, this.$title, this.$onBack, this.$videoId, this.$videoIdRaw, (P.p_2) composer, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
