/*
 * Coroutine body that, while the player is ready and playing, tracks the last episode index it
 * saw. When that index changes, it counts a new view through the preferences, and on every third
 * count it puts an item from the list in episodeListState into adState and pauses the player.
 * invoke builds a fresh copy through create and runs it at once. The MutableStates carry both
 * input and output, so lastEpisodeState is the only memory kept between runs.
 */
package app.movie.detail;

import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

import auth.AuthManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AdRotationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean isReady;
   public final boolean isPlaying;
   public final int episodeIndex;
   public final AuthManager playbackState;
   public final MutableState listState;
   public final MutableState episodeListState;
   public final MutableState lastEpisodeState;
   public final MutableState adState;
   public final MutableState playerState;

   public AdRotationCoroutine(boolean isReady, boolean isPlaying, int episodeIndex, AuthManager playbackState, MutableState listState, MutableState episodeListState, MutableState lastEpisodeState, MutableState adState, MutableState playerState, Continuation continuation) {
      super(2, continuation);
      this.isReady = isReady;
      this.isPlaying = isPlaying;
      this.episodeIndex = episodeIndex;
      this.playbackState = playbackState;
      this.listState = listState;
      this.episodeListState = episodeListState;
      this.lastEpisodeState = lastEpisodeState;
      this.adState = adState;
      this.playerState = playerState;
   }

   /**
    * Runs a new instance made by create and always returns Unit, whatever invokeSuspend returns.
    */
   public Object invoke(Object receiver, Object continuation) {
      receiver = this.create((CoroutineScope)receiver, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      ((AdRotationCoroutine)receiver).invokeSuspend(unit);
      return unit;
   }

   /**
    * The receiver value is not used. The copy shares the same captured states, so a change made by
    * one run is seen by the next.
    */
   public Continuation create(Object value, Continuation continuation) {
      boolean ready = this.isReady;
      boolean playing = this.isPlaying;
      int index = this.episodeIndex;
      AuthManager state = this.playbackState;
      MutableState list = this.listState;
      MutableState episodeList = this.episodeListState;
      MutableState lastEpisode = this.lastEpisodeState;
      MutableState ad = this.adState;
      MutableState player = this.playerState;
      return (Continuation)(new AdRotationCoroutine(ready, playing, index, state, list, episodeList, lastEpisode, ad, player, continuation));
   }

   public Object invokeSuspend(Object result) {
      Unit unit;
      MutableState lastState;
      done: {
         ResultKt.throwOnFailure(result);
         unit = Unit.INSTANCE;
         // Nothing happens unless both flags are true and both lists hold items; an empty list in
         // episodeListState would also fail the modulo below.
         if (this.isReady && this.isPlaying) {
            if (((List)this.listState.getValue()).isEmpty()) {
               ;
            } else if (((List)this.episodeListState.getValue()).isEmpty()) {
               ;
            } else {
               lastState = this.lastEpisodeState;
               Integer last;
               // The first run only records the index and counts no view, so the first episode
               // seen adds nothing to the counter.
               if ((Integer)lastState.getValue() == null) {
                  last = new Integer(this.episodeIndex);
                  lastState.setValue(last);
               } else {
                  last = (Integer)lastState.getValue();
                  boolean same;
                  if (last != null && last == this.episodeIndex) {
                     same = true;
                  } else {
                     same = false;
                  }

                  // Same index as last time: nothing is counted, so repeated runs for one episode
                  // add no views.
                  if (!(same ^ true)) {
                     break done;
                  }

                  last = new Integer(this.episodeIndex);
                  lastState.setValue(last);
                  // Every third newly watched episode shows the next ad in rotation.
                  int count = this.playbackState.getPrefs().bumpDramaEpisodeViews();
                  if (count % 3 != 0) {
                     break done;
                  }

                  // Worked example: counts 3, 6 and 9 give 0, 1 and 2 before the modulo; with two
                  // items they pick items 0, 1 and 0. The clamp at 0 only matters for a count of
                  // 0, which passes the modulo test and gives -1 here.
                  count = count / 3 - 1;
                  count = (count < 0 ? 0 : count) % ((List)this.episodeListState.getValue()).size();
                  Object ad = ((List)this.episodeListState.getValue()).get(count);
                  this.adState.setValue(ad);
                  // playerState may hold no player; then the item is still set and only the pause
                  // is skipped.
                  ExoPlayer player = (ExoPlayer)this.playerState.getValue();
                  if (player != null) {
                     player.pause();
                  }
               }
            }
         }
      }

      return unit;
   }
}
