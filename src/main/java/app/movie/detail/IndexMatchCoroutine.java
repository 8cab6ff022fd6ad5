/*
 * Suspend predicate over an int: create stores the incoming value in index on a fresh instance,
 * and invokeSuspend returns whether it equals targetIndex, boxed as a Boolean.
 */
package app.movie.detail;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class IndexMatchCoroutine extends c3.h implements Function2 {
   /**
    * Mutable, and set only by create after construction.
    */
   public int index;
   public final int targetIndex;

   public IndexMatchCoroutine(int targetIndex, Continuation continuation) {
      super(2, continuation);
      this.targetIndex = targetIndex;
   }

   public Object invoke(Object receiver, Object continuation) {
      receiver = this.create(((Number)receiver).intValue(), (Continuation)continuation);
      Unit unit = Unit.a;
      // Unlike the Unit-returning bodies in this package, invoke returns what invokeSuspend gives,
      // so callers receive the Boolean.
      return ((IndexMatchCoroutine)receiver).invokeSuspend(unit);
   }

   public Continuation create(Object value, Continuation continuation) {
      IndexMatchCoroutine coroutine = new IndexMatchCoroutine(this.targetIndex, continuation);
      coroutine.index = ((Number)value).intValue();
      return (Continuation)coroutine;
   }

   public Object invokeSuspend(Object result) {
      W2.a_2.e(result);
      boolean matches;
      // With targetIndex 3, an index of 3 gives true and an index of 2 gives false.
      if (this.index == this.targetIndex) {
         matches = true;
      } else {
         matches = false;
      }

      return matches;
   }
}
