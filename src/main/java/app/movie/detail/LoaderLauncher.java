/*
 * Zero-argument action that starts a load job on the captured scope and hands it every captured
 * state, list and map. The Mutex, the SnapshotStateMap and the MutableStates go in by reference,
 * so the job and the caller share them. Each call to invoke launches one more job. Nothing here
 * cancels or waits for an earlier one, so repeated calls can leave several jobs running on the
 * same states.
 */
package app.movie.detail;

import java.util.List;
import java.util.Map;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import auth.AuthManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.sync.Mutex;

/**
 * Launches a load job on the captured scope and returns Unit without waiting for it.
 */
public final class LoaderLauncher implements Function0<Unit> {
   public final int kind;
   public final CoroutineScope scope;
   public final MutableIntState adState;
   /**
    * Passed first to both jobs; this class never locks it itself.
    */
   public final Mutex config;
   /**
    * The same map instance goes to every job launched from this action.
    */
   public final SnapshotStateMap repository;
   public final MutableState movieState;
   public final MutableState loadingState;
   public final MutableState detailState;
   public final MutableState sourceState;
   public final MutableState titleState;
   public final MutableIntState episodeIndex;
   public final AuthManager playbackState;
   public final List episodes;
   public final List episodeList;
   public final Map extras;

   /**
    * kind comes last in the constructor but decides the job: 0 runs feedPageLoadJob, and any
    * other value runs PlaybackLoadEffect.
    */
   public LoaderLauncher(CoroutineScope scope, MutableIntState adState, Mutex config, SnapshotStateMap repository, MutableState movieState, MutableState loadingState, MutableState detailState, MutableState sourceState, MutableState titleState, MutableIntState episodeIndex, AuthManager playbackState, List episodes, List episodeList, Map extras, int kind) {
      this.kind = kind;
      this.scope = scope;
      this.adState = adState;
      this.config = config;
      this.repository = repository;
      this.movieState = movieState;
      this.loadingState = loadingState;
      this.detailState = detailState;
      this.sourceState = sourceState;
      this.titleState = titleState;
      this.episodeIndex = episodeIndex;
      this.playbackState = playbackState;
      this.episodes = episodes;
      this.episodeList = episodeList;
      this.extras = extras;
   }

   @Override
   public Unit invoke() {
      // Any kind other than 0, including negative values, reaches the default branch.
      switch(this.kind) {
      case 0: {
         MutableState movie = this.movieState;
         MutableState loading = this.loadingState;
         MutableState title = this.titleState;
         AuthManager state = this.playbackState;
         CoroutineScope launchScope = this.scope;
         List items = this.episodes;
         List entries = this.episodeList;
         Map extraMap = this.extras;
         MutableIntState ad = this.adState;
         Mutex cfg = this.config;
         SnapshotStateMap repo = this.repository;
         MutableState detail = this.detailState;
         MutableIntState episode = this.episodeIndex;
         // Both jobs receive the same states; feedPageLoadJob takes them in its own order.
         MutableState source = this.sourceState;
         // EmptyCoroutineContext adds nothing, so the job runs on the scope's own context.
         // CoroutineStart.DEFAULT schedules it at once, and the returned Job is dropped, so it
         // cannot be cancelled from here.
         BuildersKt.launch(launchScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FeedPageLoadJobKt.feedPageLoadJob(cfg, repo, ad, movie, loading, detail, source, title, episode, state, items, entries, extraMap, (Continuation) continuation));
         break;
      }
      default: {
         MutableState movie = this.movieState;
         MutableState loading = this.loadingState;
         MutableState source = this.sourceState;
         MutableState title = this.titleState;
         AuthManager state = this.playbackState;
         CoroutineScope launchScope = this.scope;
         List items = this.episodes;
         List entries = this.episodeList;
         Map extraMap = this.extras;
         MutableIntState ad = this.adState;
         Mutex cfg = this.config;
         SnapshotStateMap repo = this.repository;
         MutableState detail = this.detailState;
         MutableIntState episode = this.episodeIndex;
         // The effect is built on the calling thread before the launch. Its argument order differs
         // from feedPageLoadJob's: state follows the Mutex and adState follows title. Adding a
         // parameter therefore means editing both call sites separately.
         PlaybackLoadEffect effect = new PlaybackLoadEffect(cfg, state, movie, loading, detail, source, title, ad, episode, repo, items, entries, extraMap);
         BuildersKt.launch(launchScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> effect.run((Continuation) continuation));
      }
      }

      return Unit.INSTANCE;
   }
}
