/*
 * Recomposition lambda that calls PlayerControls.PlayerOverlay again with the player state, title,
 * progress flag and the previous, play-pause and next actions captured at construction. The
 * composer from the first argument is cast to the Compose Composer. The changed mask saved at
 * construction is passed through the Compose runtime helper before the call.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerOverlayContent implements Function2 {
    public final Function0 $onNext;
    public final Function0 $onPlayPause;
    public final Function0 $onPrevious;
    public final boolean $showProgress;
    public final ExoPlayerHolder $state;
    public final String $title;
    public final int $$changed;

    public PlayerOverlayContent(ExoPlayerHolder exoPlayerHolder, String title, boolean showProgress, Function0 onPrevious, Function0 onPlayPause, Function0 onNext, int changed) {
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
        // ORing in 1 sets the low bit of the saved mask before the Compose runtime helper updates
        // it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The three actions are passed in the order previous, play-pause, next, matching the
        // constructor.
        PlayerControls.PlayerOverlay(this.$state, this.$title, this.$showProgress, this.$onPrevious, this.$onPlayPause, this.$onNext, (Composer) composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
