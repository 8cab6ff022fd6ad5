/*
 * Value holder that implements VideoItemSource by returning the one VideoItem it wraps. Equality
 * and hashCode depend only on that item, because the expectDrama part is always true. For example,
 * the hash is the item's hash times 31 plus Boolean.hashCode(true), which is 1231.
 */
package app.movie.detail;

import com.rallerex.movie.data.model.VideoItem;

public final class LoadingState implements VideoItemSource {
   public final VideoItem videoItem;

   public LoadingState(VideoItem videoItem) {
      this.videoItem = videoItem;
   }

   @Override
   public VideoItem currentVideo() {
      return this.videoItem;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LoadingState)) {
         return false;
      } else {
         VideoItem otherItem = ((LoadingState)other).videoItem;
         // Two holders are equal exactly when their items are equal, which keeps equals consistent
         // with hashCode.
         if (!this.videoItem.equals(otherItem)) {
            return false;
         } else {
            return true;
         }
      }
   }

   public int hashCode() {
      return this.videoItem.hashCode() * 31 + Boolean.hashCode(true);
   }

   public String toString() {
      return "Loading(item=" + this.videoItem + ", expectDrama=" + true + ")";
   }
}
