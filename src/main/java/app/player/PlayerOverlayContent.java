package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes PlayerControls.PlayerOverlay with the values captured at construction.
 */
public final class PlayerOverlayContent implements Function2 {
    public final j3.a_2 $onNext;
    public final j3.a_2 $onPlayPause;
    public final j3.a_2 $onPrevious;
    public final boolean $showProgress;
    public final ExoPlayerHolder $state;
    public final String $title;
    public final int $$changed;

    public PlayerOverlayContent(ExoPlayerHolder exoPlayerHolder, String title, boolean showProgress, j3.a_2 onPrevious, j3.a_2 onPlayPause, j3.a_2 onNext, int changed) {
        this.$state = exoPlayerHolder;
        this.$title = title;
        this.$showProgress = showProgress;
        this.$onPrevious = onPrevious;
        this.$onPlayPause = onPlayPause;
        this.$onNext = onNext;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The captured flags get their low bit set before conversion; the changed argument is only
        // cast to Integer, and a null or non-Integer value throws.
        int updateChangedFlags = P.d_2.a0(this.$$changed | 1);
        PlayerControls.PlayerOverlay(this.$state, this.$title, this.$showProgress, this.$onPrevious, this.$onPlayPause, this.$onNext, (P.p_2) composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
