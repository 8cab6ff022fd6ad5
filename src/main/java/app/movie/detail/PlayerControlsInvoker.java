/*
 * Compose restart lambda for EpisodePanelKt.EpisodeItem. It keeps every argument of the first
 * call, and when invoked with a composer it calls EpisodeItem again with those same values and
 * recomputed flags. Only the composer changes between calls; the item, selection, cache state,
 * progress, label and callbacks stay fixed from construction.
 */
package app.movie.detail;

import com.rallerex.movie.data.model.VideoItem;

import auth.AuthManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerControlsInvoker implements Function2 {
   public final AuthManager playbackState;
   public final VideoItem videoItem;
   public final String movieId;
   public final DramaBundle session;
   public final boolean isSelected;
   public final boolean isCached;
   public final float progress;
   public final String label;
   public final Function1 onClick;
   public final j3.a_2 callback;
   public final int changedFlags;

   public PlayerControlsInvoker(AuthManager playbackState, VideoItem videoItem, String movieId, DramaBundle session, boolean isSelected, boolean isCached, float progress, String label, Function1 onClick, j3.a_2 callback, int changedFlags) {
      this.playbackState = playbackState;
      this.videoItem = videoItem;
      this.movieId = movieId;
      this.session = session;
      this.isSelected = isSelected;
      this.isCached = isCached;
      this.progress = progress;
      this.label = label;
      this.onClick = onClick;
      this.callback = callback;
      this.changedFlags = changedFlags;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      ((Number)changedArg).intValue();
      P.p_2 composer = (P.p_2)composerArg;
      // The stored flags get their lowest bit set and go through P.d_2.a0 before the call.
      int updatedFlags = P.d_2.a0(this.changedFlags | 1);
      AuthManager state = this.playbackState;
      VideoItem item = this.videoItem;
      DramaBundle bundle = this.session;
      // The argument order must match EpisodeItem's parameters; movieId, isSelected, isCached,
      // progress and label are passed straight from the fields.
      EpisodePanelKt.EpisodeItem(state, item, this.movieId, bundle, this.isSelected, this.isCached, this.progress, this.label, this.onClick, this.callback, composer, updatedFlags);
      return Unit.a;
   }
}
