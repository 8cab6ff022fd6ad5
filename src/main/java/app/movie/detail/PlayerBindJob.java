/*
 * Coroutine body that attaches or detaches a shared ExoPlayer, depending on the fullscreen flag
 * and the keep-on state. create copies every captured value onto a new continuation, and invoke
 * runs create and then invokeSuspend. When attaching, it passes the player to the onChange
 * callback and binds it to the view holder. It also attaches the view to the root frame unless
 * keep-on is set, updates audio and playback, and seeks a ready but idle player. When detaching,
 * it passes null to the callback and reports audio and visibility as off.
 */
package app.movie.detail;

import android.widget.FrameLayout;

import androidx.media3.common.Player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import app.player.ExoPlayerHolder;
import app.player.PlayerViewHolder;

public final class PlayerBindJob extends c3.h implements Function2 {
    public final ExoPlayerHolder $controller;
    public final PlayerViewHolder $holder;
    public final P.Y_2 $keepOn$delegate;
    public final P.Y_2 $onChange$delegate;
    public final FrameLayout $root;
    public final P.Y_2 $started$delegate;
    public final boolean $fullscreen;
    public final P.Y_2 $visible$delegate;

    public PlayerBindJob(boolean fullscreen, P.Y_2 onChange, ExoPlayerHolder exoPlayerHolder, PlayerViewHolder playerView, FrameLayout frameLayout, P.Y_2 keepOn, P.Y_2 visible, P.Y_2 started, Continuation continuation) {
        super(2, continuation);
        this.$fullscreen = fullscreen;
        this.$onChange$delegate = onChange;
        this.$controller = exoPlayerHolder;
        this.$holder = playerView;
        this.$root = frameLayout;
        this.$keepOn$delegate = keepOn;
        this.$visible$delegate = visible;
        this.$started$delegate = started;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PlayerBindJob playerBindJob = new PlayerBindJob(this.$fullscreen, this.$onChange$delegate, this.$controller, this.$holder, this.$root, this.$keepOn$delegate, this.$visible$delegate, this.$started$delegate, continuation);
        return playerBindJob;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayerBindJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.a);
    }

    // Binds the player to the view, or releases it when the screen is neither fullscreen nor kept on.
    @Override
    public final Object invokeSuspend(Object result) {
        W2.a_2.e(result);
        // Detached only when both fullscreen and keep-on are false; for example, fullscreen false
        // with keepOn true still binds.
        boolean detached = !this.$fullscreen && !((Boolean) this.$keepOn$delegate.getValue()).booleanValue();
        if (!detached) {
            // The callback is read from its state on every run, so whichever callback the state
            // holds now is the one called.
            Function1 onChange = (Function1) this.$onChange$delegate.getValue();
            Player exoPlayer = this.$controller.player;
            onChange.invoke(exoPlayer);
            // Fill mode is used in landscape or when keep-on is set.
            boolean fillScreen = this.$controller.isLandscape() || ((Boolean) this.$keepOn$delegate.getValue()).booleanValue();
            PlayerViewHolder playerView = this.$holder;
            playerView.bindPlayer(this.$controller, fillScreen);
            // With keep-on set, the view is bound to the player but not attached to $root.
            if (!((Boolean) this.$keepOn$delegate.getValue()).booleanValue()) {
                playerView.attachTo(this.$root);
            }
            // The first argument is true in the attached branch. The visibility and started flags
            // are read fresh from their states.
            this.$controller.updateAudioAndPlayback(true, ((Boolean) this.$visible$delegate.getValue()).booleanValue(), ((Boolean) this.$started$delegate.getValue()).booleanValue());
            // A player in state 3 (STATE_READY) that is not playing is sent to X2.E_2.l applied to
            // its current position and 0.
            if (!this.$controller.isPlaying() && exoPlayer.getPlaybackState() == 3) {
                exoPlayer.seekTo(X2.E_2.l(exoPlayer.getCurrentPosition(), 0L));
            }
        } else {
            ((Function1) this.$onChange$delegate.getValue()).invoke(null);
            // In the detached branch, false is passed for both of the first two arguments, while
            // the started flag is still read from its state.
            this.$controller.updateAudioAndPlayback(false, false, ((Boolean) this.$started$delegate.getValue()).booleanValue());
        }
        return Unit.a;
    }
}
