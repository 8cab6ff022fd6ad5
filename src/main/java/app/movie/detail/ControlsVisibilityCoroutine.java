/*
 * Coroutine body that first hands the ExoPlayerHolder's player to the function held in titleState.
 * It then calls updateAudioAndPlayback with the isFirst flag and the current values of
 * selectedState and visibleState. All of these are read when the body runs, so the holder gets the
 * state as it stands at that moment, not at creation.
 */
package app.movie.detail;

import app.player.ExoPlayerHolder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ControlsVisibilityCoroutine extends c3.h implements Function2 {
   public final P.Y_2 titleState;
   public final ExoPlayerHolder cacheController;
   public final boolean isFirst;
   public final P.Y_2 selectedState;
   public final P.Y_2 visibleState;

   public ControlsVisibilityCoroutine(P.Y_2 titleState, ExoPlayerHolder cacheController, boolean isFirst, P.Y_2 selectedState, P.Y_2 visibleState, Continuation continuation) {
      super(2, continuation);
      this.titleState = titleState;
      this.cacheController = cacheController;
      this.isFirst = isFirst;
      this.selectedState = selectedState;
      this.visibleState = visibleState;
   }

   public Object invoke(Object receiver, Object continuation) {
      receiver = this.create((CoroutineScope)receiver, (Continuation)continuation);
      Unit unit = Unit.a;
      ((ControlsVisibilityCoroutine)receiver).invokeSuspend(unit);
      return unit;
   }

   public Continuation create(Object value, Continuation continuation) {
      P.Y_2 selected = this.selectedState;
      P.Y_2 visible = this.visibleState;
      return (Continuation)(new ControlsVisibilityCoroutine(this.titleState, this.cacheController, this.isFirst, selected, visible, continuation));
   }

   public Object invokeSuspend(Object result) {
      W2.a_2.e(result);
      // titleState must hold a Function1 at this point; the player is passed to it exactly as the
      // holder stores it.
      Function1 onTitle = (Function1)this.titleState.getValue();
      Object player = this.cacheController.player;
      onTitle.invoke(player);
      boolean selected = (Boolean)this.selectedState.getValue();
      boolean visible = (Boolean)this.visibleState.getValue();
      // Runs after the callback, so the callback sees the player before any audio or playback
      // change made here.
      this.cacheController.updateAudioAndPlayback(this.isFirst, selected, visible);
      return Unit.a;
   }
}
