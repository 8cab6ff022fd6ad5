/*
 * Compose restart lambda for EpisodePanelKtKt.EpisodeList. It keeps the episode list, the selected
 * index, the fullscreen and mute flags, the title and the three callbacks. It replays that call
 * with whichever Composer it is given.
 */
package app.movie.detail;

import java.util.List;

import auth.AuthManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerOverlayInvoker implements Function2 {
   public final AuthManager playbackState;
   public final List episodes;
   public final int episodeIndex;
   public final boolean isFullscreen;
   public final String title;
   public final boolean isMuted;
   public final Function0 cacheAction;
   public final Function1 onNext;
   public final Function1 onPrevious;
   public final int changedFlags;

   public PlayerOverlayInvoker(AuthManager playbackState, List episodes, int episodeIndex, boolean isFullscreen, String title, boolean isMuted, Function0 cacheAction, Function1 onNext, Function1 onPrevious, int changedFlags) {
      this.playbackState = playbackState;
      this.episodes = episodes;
      this.episodeIndex = episodeIndex;
      this.isFullscreen = isFullscreen;
      this.title = title;
      this.isMuted = isMuted;
      this.cacheAction = cacheAction;
      this.onNext = onNext;
      this.onPrevious = onPrevious;
      this.changedFlags = changedFlags;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      ((Number)changedArg).intValue();
      Composer composer = (Composer)composerArg;
      // Uses the runtime's RecomposeScopeImplKt.updateChangedFlags on the stored flags with the
      // lowest bit set, where the other invokers in this package call P.d_2.a0 instead.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      AuthManager state = this.playbackState;
      Function1 next = this.onNext;
      Function1 previous = this.onPrevious;
      // onNext and onPrevious share a type, so the compiler cannot catch the two being swapped in
      // this call.
      EpisodePanelKtKt.EpisodeList(state, this.episodes, this.episodeIndex, this.isFullscreen, this.title, this.isMuted, this.cacheAction, next, previous, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
