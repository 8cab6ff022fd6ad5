/*
 * Compose restart lambda shared by two composables. The first constructor sets kind 0 and leads to
 * EpisodePanelKt.VideoItemCard, and the second sets kind 1 and leads to
 * VideoOverlayKt.OverlayContent. content, extra and handler are stored as Object and cast back in
 * invoke according to kind, so each constructor fixes the types those fields hold.
 */
package app.movie.detail;

import com.rallerex.movie.data.model.VideoItem;

import app.overlay.VideoOverlayKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OverlayInvoker implements Function2 {
   /**
    * Written only by the constructors, and decides which casts invoke makes.
    */
   public final int kind;
   public final VideoItem videoItem;
   public final Object content;
   public final boolean isCached;
   public final float speed;
   public final Object extra;
   public final Object handler;
   public final int changedFlags;

   public OverlayInvoker(VideoItem videoItem, String content, boolean isCached, float speed, String extra, j3.a_2 handler, int changedFlags) {
      this.kind = 0;
      this.videoItem = videoItem;
      this.content = content;
      this.isCached = isCached;
      this.speed = speed;
      this.extra = extra;
      this.handler = handler;
      this.changedFlags = changedFlags;
   }

   /**
    * Here isCached and speed come after handler, unlike in the first constructor, and content is a
    * function rather than a string.
    */
   public OverlayInvoker(VideoItem videoItem, Function1 content, b0.o_2 extra, V0.e_2 handler, boolean isCached, float speed, int changedFlags) {
      this.kind = 1;
      this.videoItem = videoItem;
      this.content = content;
      this.extra = extra;
      this.handler = handler;
      this.isCached = isCached;
      this.speed = speed;
      this.changedFlags = changedFlags;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      switch(this.kind) {
      case 0: {
         ((Number)changedArg).intValue();
         P.p_2 composer = (P.p_2)composerArg;
         // The stored flags get their lowest bit set and are passed through P.d_2.a0; the result
         // goes to the composable together with the composer.
         int updatedFlags = P.d_2.a0(this.changedFlags | 1);
         VideoItem item = this.videoItem;
         String text = (String)this.extra;
         j3.a_2 action = (j3.a_2)this.handler;
         EpisodePanelKt.VideoItemCard(item, (String)this.content, this.isCached, this.speed, text, action, composer, updatedFlags);
         return Unit.a;
      }
      // Any kind other than 0 takes this branch, which casts content to Function1, extra to b0.o_2
      // and handler to V0.e_2.
      default: {
         ((Number)changedArg).intValue();
         P.p_2 composer = (P.p_2)composerArg;
         int updatedFlags = P.d_2.a0(this.changedFlags | 1);
         VideoItem item = this.videoItem;
         boolean cached = this.isCached;
         float currentSpeed = this.speed;
         Function1 onContent = (Function1)this.content;
         b0.o_2 modifier = (b0.o_2)this.extra;
         V0.e_2 overlayHandler = (V0.e_2)this.handler;
         VideoOverlayKt.OverlayContent(item, onContent, modifier, overlayHandler, cached, currentSpeed, composer, updatedFlags);
         return Unit.a;
      }
      }
   }
}
