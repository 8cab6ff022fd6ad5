/*
 * One-shot coroutine body that sets the player view's fill mode from a buffering flag and the
 * holder's orientation. create builds a fresh copy bound to the given continuation, and invoke
 * runs create and then invokeSuspend. The work itself runs without suspending.
 */
package app.movie.detail;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import app.player.ExoPlayerHolder;
import app.player.PlayerViewHolder;

public final class FillModeJob extends c3.h implements Function2 {
    public final PlayerViewHolder $controller;
    public final ExoPlayerHolder $holder;
    public final P.Y_2 $wasBuffering$delegate;

    public FillModeJob(PlayerViewHolder playerView, ExoPlayerHolder exoPlayerHolder, P.Y_2 wasBuffering, Continuation continuation) {
        super(2, continuation);
        this.$controller = playerView;
        this.$holder = exoPlayerHolder;
        this.$wasBuffering$delegate = wasBuffering;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        FillModeJob fillModeJob = new FillModeJob(this.$controller, this.$holder, this.$wasBuffering$delegate, continuation);
        return fillModeJob;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FillModeJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        W2.a_2.e(result);
        // Fill mode is on when readFlag reports the wasBuffering state as true or the holder
        // reports landscape. It is off only when both are false.
        this.$controller.setFillMode(MoviePlayerUiKt.readFlag(this.$wasBuffering$delegate) || this.$holder.isLandscape());
        return Unit.a;
    }
}
