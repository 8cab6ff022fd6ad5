package app.movie.detail;

import java.util.List;
import java.util.Map;

import auth.AuthManager;
import kotlin.Unit;

/**
 * Hands a load job to u3.z_2.u on the captured scope and returns Unit without waiting for it.
 */
public final class LoaderLauncher implements j3.a_2 {
   public final int kind;
   public final z3.c_2 scope;
   public final P.c0_2 adState;
   public final C3.a_2 config;
   public final Z.x_2 repository;
   public final P.Y_2 movieState;
   public final P.Y_2 loadingState;
   public final P.Y_2 detailState;
   public final P.Y_2 sourceState;
   public final P.Y_2 titleState;
   public final P.c0_2 episodeIndex;
   public final AuthManager playbackState;
   public final List episodes;
   public final List episodeList;
   public final Map extras;

   /**
    * kind comes last in the constructor but decides the job: 0 builds FeedPageLoadJob, and any
    * other value builds PlaybackLoadEffect.
    */
   public LoaderLauncher(z3.c_2 scope, P.c0_2 adState, C3.a_2 config, Z.x_2 repository, P.Y_2 movieState, P.Y_2 loadingState, P.Y_2 detailState, P.Y_2 sourceState, P.Y_2 titleState, P.c0_2 episodeIndex, AuthManager playbackState, List episodes, List episodeList, Map extras, int kind) {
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
   public Object a() {
      switch(this.kind) {
      case 0: {
         P.Y_2 movie = this.movieState;
         P.Y_2 loading = this.loadingState;
         P.Y_2 title = this.titleState;
         AuthManager state = this.playbackState;
         z3.c_2 launchScope = this.scope;
         List items = this.episodes;
         List entries = this.episodeList;
         Map extraMap = this.extras;
         P.c0_2 ad = this.adState;
         C3.a_2 cfg = this.config;
         Z.x_2 repo = this.repository;
         P.Y_2 detail = this.detailState;
         P.c0_2 episode = this.episodeIndex;
         // Both jobs receive the same arguments in the same order, so the branches differ only in
         // the job class. Keep the two argument lists in step when either constructor changes.
         u3.z_2.u(launchScope, null, null, new FeedPageLoadJob(cfg, state, movie, loading, detail, this.sourceState, title, ad, episode, repo, items, entries, extraMap, null), 3);
         break;
      }
      default: {
         P.Y_2 movie = this.movieState;
         P.Y_2 loading = this.loadingState;
         P.Y_2 source = this.sourceState;
         P.Y_2 title = this.titleState;
         AuthManager state = this.playbackState;
         z3.c_2 launchScope = this.scope;
         List items = this.episodes;
         List entries = this.episodeList;
         Map extraMap = this.extras;
         P.c0_2 ad = this.adState;
         C3.a_2 cfg = this.config;
         Z.x_2 repo = this.repository;
         P.Y_2 detail = this.detailState;
         P.c0_2 episode = this.episodeIndex;
         u3.z_2.u(launchScope, null, null, new PlaybackLoadEffect(cfg, state, movie, loading, detail, source, title, ad, episode, repo, items, entries, extraMap, null), 3);
      }
      }

      return Unit.a;
   }
}
