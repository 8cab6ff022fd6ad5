/*
 * Coroutine body that writes one captured float into a MutableFloatState when it runs. create
 * copies the value and the state into a fresh instance, and invoke runs that copy at once and
 * returns Unit.
 */
package app.movie.detail;

import androidx.compose.runtime.MutableFloatState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SeekCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final float progress;
   public final MutableFloatState progressState;

   public SeekCoroutine(float progress, MutableFloatState progressState, Continuation continuation) {
      super(2, continuation);
      this.progress = progress;
      this.progressState = progressState;
   }

   public Object invoke(Object receiver, Object continuation) {
      receiver = this.create((CoroutineScope)receiver, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      ((SeekCoroutine)receiver).invokeSuspend(unit);
      return unit;
   }

   /**
    * The receiver value is ignored; only the captured float and state carry over.
    */
   public Continuation create(Object value, Continuation continuation) {
      return (Continuation)(new SeekCoroutine(this.progress, this.progressState, continuation));
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The value is written as captured, with no clamping; a caller passing 1.5 stores 1.5.
      this.progressState.setFloatValue(this.progress);
      return Unit.INSTANCE;
   }
}
