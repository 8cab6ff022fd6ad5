/*
 * Coroutine effect that gives the controller's ExoPlayer, or null, to the function held in
 * onPlayer. Depending on its two flags, it may also call updateAudioAndPlayback on the controller.
 * Both flags are fixed at construction, while the three state holders are read only when the
 * effect runs. create copies all of them onto a fresh instance for each launch.
 */
package app.cache.ui;

import J2.ExoPlayerHolder;

import P.Y_2;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerEffect extends c3.h implements Function2 {
    public final ExoPlayerHolder controller;
    public final Y_2 onPlayer;
    public final Y_2 playing;
    public final boolean playWhenReady;
    public final Y_2 visible;
    public final boolean wasPlaying;

    public PlayerEffect(boolean playWhenReady, boolean wasPlaying, Y_2 onPlayer, ExoPlayerHolder controller, Y_2 playing, Y_2 visible, Continuation continuation) {
        super(2, continuation);
        this.playWhenReady = playWhenReady;
        this.wasPlaying = wasPlaying;
        this.onPlayer = onPlayer;
        this.controller = controller;
        this.playing = playing;
        this.visible = visible;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // A fresh copy per run keeps each launch's continuation separate while sharing the same
        // state holders and controller.
        return new PlayerEffect(this.playWhenReady, this.wasPlaying, this.onPlayer, this.controller, this.playing, this.visible, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayerEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        W2.a_2.e(result);
        Object unit = Unit.INSTANCE;
        ExoPlayerHolder exoPlayerController = this.controller;
        boolean ready = this.playWhenReady;
        boolean active = this.wasPlaying;
        // The function is taken from the state at run time, so the latest one is called.
        Y_2 playerCallback = this.onPlayer;
        ExoPlayer exoPlayer = exoPlayerController.player;
        // Case table: ready and active forwards the player; ready and inactive does nothing; not
        // ready and active forwards the player and updates playback; not ready and inactive
        // forwards null and updates playback with false.
        if (ready) {
            if (active) {
                ((Function1) playerCallback.getValue()).invoke(exoPlayer);
            }
        } else if (active) {
            ((Function1) playerCallback.getValue()).invoke(exoPlayer);
            Y_2 playingState = this.playing;
            int defaultIndex = CacheScreenKt.DEFAULT_INDEX;
            // The current playing and visible values are cast to Boolean and passed straight into
            // the update call, with true as the first argument.
            exoPlayerController.updateAudioAndPlayback(true, (Boolean) playingState.getValue(), (Boolean) this.visible.getValue());
        } else {
            ((Function1) playerCallback.getValue()).invoke(null);
            int defaultIndex = CacheScreenKt.DEFAULT_INDEX;
            // The callback has already received null by this point; both playback flags are then
            // false, and only visible is taken from state.
            exoPlayerController.updateAudioAndPlayback(false, false, (Boolean) this.visible.getValue());
        }
        return unit;
    }
}
