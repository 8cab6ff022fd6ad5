/*
 * Coroutine body that passes a label to the function in callbackState. The label is an empty
 * string when the list in episodeListState has one item or none, and otherwise a one-based episode
 * label built from episodeNumber. The callback and the list are both read from their states when
 * the body runs.
 */
package app.movie.detail;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class EpisodeToastCoroutine extends c3.h implements Function2 {
   public final P.Y_2 callbackState;
   public final int episodeNumber;
   public final P.Y_2 episodeListState;

   public EpisodeToastCoroutine(P.Y_2 callbackState, int episodeNumber, P.Y_2 episodeListState, Continuation continuation) {
      super(2, continuation);
      this.callbackState = callbackState;
      this.episodeNumber = episodeNumber;
      this.episodeListState = episodeListState;
   }

   public Object invoke(Object receiver, Object continuation) {
      receiver = this.create((CoroutineScope)receiver, (Continuation)continuation);
      Unit unit = Unit.a;
      ((EpisodeToastCoroutine)receiver).invokeSuspend(unit);
      return unit;
   }

   public Continuation create(Object value, Continuation continuation) {
      P.Y_2 listState = this.episodeListState;
      return (Continuation)(new EpisodeToastCoroutine(this.callbackState, this.episodeNumber, listState, continuation));
   }

   public Object invokeSuspend(Object result) {
      W2.a_2.e(result);
      byte single = 0;
      byte multiple;
      // The byte flag becomes 1 only when the list has two or more items.
      if (((List)this.episodeListState.getValue()).size() <= 1) {
         multiple = single;
      } else {
         multiple = 1;
      }

      // Empty string for a single or empty list; otherwise episodeNumber is shown one-based, so 0
      // gives 第1集 and 4 gives 第5集.
      if (multiple == 0) {
         ((Function1)this.callbackState.getValue()).invoke("");
      } else {
         ((Function1)this.callbackState.getValue()).invoke("第" + (this.episodeNumber + 1) + "集");
      }

      return Unit.a;
   }
}
