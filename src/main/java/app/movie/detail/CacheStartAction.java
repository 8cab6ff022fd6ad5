package app.movie.detail;

import android.content.Context;
import android.widget.Toast;

import com.rallerex.movie.data.model.MovieDetail;
import com.rallerex.movie.data.model.VideoItem;

import auth.AuthManager;
import kotlin.Unit;

/**
 * Starts caching the current episode unless it is already cached or caching is already running. In
 * the running case a tap does nothing and shows no toast.
 */
public final class CacheStartAction implements j3.a_2 {
   public final Context context;
   public final MovieDetail movie;
   public final VideoItem videoItem;
   public final z3.c_2 scope;
   public final P.Y_2 cachedFlag;
   public final P.Y_2 isCaching;
   public final P.b0_2 progressState;
   public final AuthManager playbackState;
   public final String movieId;
   public final int episodeIndex;
   public final P.c0_2 adState;

   public CacheStartAction(Context context, MovieDetail movie, VideoItem videoItem, z3.c_2 scope, P.Y_2 cachedFlag, P.Y_2 isCaching, P.b0_2 progressState, AuthManager playbackState, String movieId, int episodeIndex, P.c0_2 adState) {
      this.context = context;
      this.movie = movie;
      this.videoItem = videoItem;
      this.scope = scope;
      this.cachedFlag = cachedFlag;
      this.isCaching = isCaching;
      this.progressState = progressState;
      this.playbackState = playbackState;
      this.movieId = movieId;
      this.episodeIndex = episodeIndex;
      this.adState = adState;
   }

   @Override
   public Object a() {
      Context ctx;
      if ((Boolean)this.cachedFlag.getValue()) {
         ctx = this.context;
         Toast.makeText(ctx, "已缓存", Toast.LENGTH_SHORT).show();
      } else if (!(Boolean)this.isCaching.getValue()) {
         MovieDetail detail = this.movie;
         VideoItem item = this.videoItem;
         String mu;
         // Prefer the detail's episode list, then the item's; a blank list falls back to the direct video URL.
         resolved: {
            if (detail != null) {
               mu = detail.getMu();
               if (mu != null) {
                  if (r3.j_2.u0(mu)) {
                     mu = detail.getVideoUrl();
                  }

                  // A null from getVideoUrl here falls through to the item, so videoItem must be
                  // non-null whenever detail cannot supply a URL.
                  if (mu != null) {
                     break resolved;
                  }
               }
            }

            mu = item.getMu();
            if (r3.j_2.u0(mu)) {
               mu = item.getVideoUrl();
            }
         }

         String url = r3.j_2.M0(mu).toString();
         if (r3.j_2.u0(url)) {
            ctx = this.context;
            Toast.makeText(ctx, "无缓存地址", Toast.LENGTH_SHORT).show();
         } else {
            // The running flag and a progress of 0 are set before the job is handed off, so a
            // second tap in the meantime hits the isCaching guard.
            this.isCaching.setValue(true);
            this.progressState.h(0.0F);
            Toast.makeText(this.context, "开始缓存", Toast.LENGTH_SHORT).show();
            ctx = this.context;
            AuthManager state = this.playbackState;
            z3.c_2 launchScope = this.scope;
            String id = this.movieId;
            int index = this.episodeIndex;
            P.c0_2 ad = this.adState;
            P.b0_2 progress = this.progressState;
            // The job receives the resolved url rather than the raw mu, along with the same
            // cachedFlag and isCaching holders read above.
            u3.z_2.u(launchScope, null, null, new VideoCacheCoroutine(state, item, id, detail, url, index, ctx, ad, launchScope, progress, this.cachedFlag, this.isCaching, null), 3);
         }
      }

      return Unit.a;
   }
}
