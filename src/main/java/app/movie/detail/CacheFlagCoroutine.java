/*
 * Coroutine body that pushes a fill-mode flag into the PlayerViewHolder. Fill is on when
 * cachedState holds true or the ExoPlayerHolder reports landscape, and off only when both are
 * false. Both values are read when the body runs, not when the coroutine is created.
 */
package app.movie.detail;

import app.player.ExoPlayerHolder;
import app.player.PlayerViewHolder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CacheFlagCoroutine extends c3.h implements Function2 {
   public final PlayerViewHolder cacheSwitch;
   public final ExoPlayerHolder cacheController;
   public final P.Y_2 cachedState;

   public CacheFlagCoroutine(PlayerViewHolder cacheSwitch, ExoPlayerHolder cacheController, P.Y_2 cachedState, Continuation continuation) {
      super(2, continuation);
      this.cacheSwitch = cacheSwitch;
      this.cacheController = cacheController;
      this.cachedState = cachedState;
   }

   public Object invoke(Object receiver, Object continuation) {
      receiver = this.create((CoroutineScope)receiver, (Continuation)continuation);
      Unit unit = Unit.a;
      ((CacheFlagCoroutine)receiver).invokeSuspend(unit);
      return unit;
   }

   /**
    * The copy shares the same holders and state, so it reads their current values when it runs.
    */
   public Continuation create(Object value, Continuation continuation) {
      ExoPlayerHolder controller = this.cacheController;
      P.Y_2 cached = this.cachedState;
      return (Continuation)(new CacheFlagCoroutine(this.cacheSwitch, controller, cached, continuation));
   }

   public Object invokeSuspend(Object result) {
      W2.a_2.e(result);
      boolean fill;
      // Truth table: not cached and portrait gives false; cached, landscape, or both give true.
      if (!(Boolean)this.cachedState.getValue() && !this.cacheController.isLandscape()) {
         fill = false;
      } else {
         fill = true;
      }

      this.cacheSwitch.setFillMode(fill);
      return Unit.a;
   }
}
