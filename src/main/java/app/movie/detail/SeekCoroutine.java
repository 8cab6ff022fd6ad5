package app.movie.detail;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Passes the progress captured at construction to progressState. create copies it, so every run
 * writes that same number, not a fresh one.
 */
public final class SeekCoroutine extends c3.h implements Function2 {
   public final float progress;
   public final P.b0_2 progressState;

   public SeekCoroutine(float progress, P.b0_2 progressState, Continuation continuation) {
      super(2, continuation);
      this.progress = progress;
      this.progressState = progressState;
   }

   public Object invoke(Object receiver, Object continuation) {
      receiver = this.create((CoroutineScope)receiver, (Continuation)continuation);
      Unit unit = Unit.a;
      ((SeekCoroutine)receiver).invokeSuspend(unit);
      return unit;
   }

   public Continuation create(Object value, Continuation continuation) {
      return (Continuation)(new SeekCoroutine(this.progress, this.progressState, continuation));
   }

   public Object invokeSuspend(Object result) {
      W2.a_2.e(result);
      this.progressState.h(this.progress);
      return Unit.a;
   }
}
