/*
 * Puts the player back inline when fullscreen is left. The callback cancels the back-press
 * registrations, sets the view's fill mode from the player's orientation, reattaches the player
 * view to the inline container, resumes playback when play-when-ready is set, removes the
 * fullscreen overlay from its parent and drops keep-screen-on before calling into the controller.
 * Each captured object comes from the constructor and is used only once per call to a.
 */
package app.player;

import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ExitFullscreenCallback implements P.F_2 {
    public final k1.d_2 $activity;
    public final FrameLayout $container;
    public final FrameLayout $fsOverlay;
    public final BackPressCallback $handler;
    public final ExoPlayerHolder $state;
    public final PlayerViewHolder $view;
    public final ViewGroup $viewParent;
    public final Window $window;

    public ExitFullscreenCallback(BackPressCallback backPressCallback, PlayerViewHolder playerViewHolder, ExoPlayerHolder exoPlayerHolder, FrameLayout container, ViewGroup viewGroup, FrameLayout fsOverlay, Window window, k1.d_2 controller) {
        this.$handler = backPressCallback;
        this.$view = playerViewHolder;
        this.$state = exoPlayerHolder;
        this.$container = container;
        this.$viewParent = viewGroup;
        this.$fsOverlay = fsOverlay;
        this.$window = window;
        this.$activity = controller;
    }

    @Override // P.F_2
    public final void a() {
        // Detach the back-press handler by cancelling all of its registrations
        for (d.c_2 cancellable : (CopyOnWriteArrayList<d.c_2>) this.$handler.b) {
            // Cancelling each registration stops this handler from receiving further back presses
            // once fullscreen is gone.
            cancellable.cancel();
        }
        ExoPlayerHolder exoPlayerHolder = this.$state;
        boolean landscape = exoPlayerHolder.isLandscape();
        PlayerViewHolder playerViewHolder = this.$view;
        // Fill mode follows the orientation read just before the view is moved.
        playerViewHolder.setFillMode(landscape);
        playerViewHolder.attachTo(this.$container);
        Player player = exoPlayerHolder.player;
        // Playback is started again only when play-when-ready was already set, so a paused video
        // stays paused.
        if (player.getPlayWhenReady()) {
            player.play();
        }
        // The overlay is removed only after the view has been moved back into the inline
        // container.
        this.$viewParent.removeView(this.$fsOverlay);
        // Clearing the flag lets the screen turn off again outside fullscreen.
        this.$window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        k1.d_2 controller = this.$activity;
        ((X2.c_2) controller.e).L(1);
        controller.q(2);
    }
}
