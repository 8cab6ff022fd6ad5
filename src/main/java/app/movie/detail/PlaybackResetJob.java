/*
 * One-shot coroutine body that clears playback flags unless keep-on is set. create rebinds the
 * captured keepOn value and both states to a new continuation, and invoke runs create and then
 * invokeSuspend.
 */
package app.movie.detail;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PlaybackResetJob extends c3.h implements Function2 {
    public final P.Y_2 $buffering$delegate;
    public final boolean $keepOn;
    public final P.Y_2 $playing$delegate;

    public PlaybackResetJob(boolean keepOn, P.Y_2 playing, P.Y_2 buffering, Continuation continuation) {
        super(2, continuation);
        this.$keepOn = keepOn;
        this.$playing$delegate = playing;
        this.$buffering$delegate = buffering;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PlaybackResetJob playbackResetJob = new PlaybackResetJob(this.$keepOn, this.$playing$delegate, this.$buffering$delegate, continuation);
        return playbackResetJob;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlaybackResetJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        W2.a_2.e(result);
        // When keepOn is true nothing changes. Otherwise playing is set false, and buffering is
        // written only when readFlag reports it true, which avoids rewriting a state that already
        // holds false.
        if (!this.$keepOn) {
            Boolean off = Boolean.FALSE;
            this.$playing$delegate.setValue(off);
            if (MoviePlayerUiKt.readFlag(this.$buffering$delegate)) {
                this.$buffering$delegate.setValue(off);
            }
        }
        return Unit.a;
    }
}
