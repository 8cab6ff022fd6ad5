/*
 * Click action that starts caching one video. It shows a toast and stops if the video is already
 * cached, and does nothing while a cache job runs. Otherwise it resolves a URL from the movie
 * detail or the video item and launches VideoCacheCoroutineKt.cacheVideo on the given scope. The
 * cachedFlag, isCaching and progress states are handed to that job by reference, along with the
 * context, ids, episode index and adState.
 */
package app.movie.detail;

import android.content.Context;
import android.widget.Toast;

import com.rallerex.movie.data.model.MovieDetail;
import com.rallerex.movie.data.model.VideoItem;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import auth.AuthManager;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CacheStartAction implements Function0<Unit> {
   public final Context context;
   public final MovieDetail movie;
   public final VideoItem videoItem;
   public final CoroutineScope scope;
   public final MutableState<Boolean> cachedFlag;
   public final MutableState<Boolean> isCaching;
   public final MutableFloatState progressState;
   public final AuthManager playbackState;
   public final String movieId;
   public final int episodeIndex;
   public final MutableIntState adState;

   public CacheStartAction(Context context, MovieDetail movie, VideoItem videoItem, CoroutineScope scope, MutableState<Boolean> cachedFlag, MutableState<Boolean> isCaching, MutableFloatState progressState, AuthManager playbackState, String movieId, int episodeIndex, MutableIntState adState) {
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
   public Unit invoke() {
      Context ctx;
      // The cached check comes first, so a cached video only gets the toast even if isCaching is
      // also true.
      if (this.cachedFlag.getValue()) {
         ctx = this.context;
         Toast.makeText(ctx, "已缓存", Toast.LENGTH_SHORT).show();
      } else if (!this.isCaching.getValue()) {
         MovieDetail detail = this.movie;
         VideoItem item = this.videoItem;
         String mu;
         // Prefer the detail's episode list, then the item's; a blank list falls back to the direct video URL.
         resolved: {
            // A null detail, a null mu, or a blank mu whose detail video URL is null all fall
            // through to the item below.
            if (detail != null) {
               mu = detail.getMu();
               if (mu != null) {
                  if (StringsKt.isBlank(mu)) {
                     mu = detail.getVideoUrl();
                  }

                  if (mu != null) {
                     break resolved;
                  }
               }
            }

            mu = item.getMu();
            if (StringsKt.isBlank(mu)) {
               mu = item.getVideoUrl();
            }
         }

         // Whitespace around the address is removed; an address made only of spaces becomes blank
         // and gets the no-address toast.
         String url = StringsKt.trim((CharSequence) mu).toString();
         if (StringsKt.isBlank(url)) {
            ctx = this.context;
            Toast.makeText(ctx, "无缓存地址", Toast.LENGTH_SHORT).show();
         } else {
            // isCaching and a zero progress are set on the calling thread before the launch, so a
            // repeat tap is ignored even before the coroutine starts.
            this.isCaching.setValue(true);
            this.progressState.setFloatValue(0.0F);
            Toast.makeText(this.context, "开始缓存", Toast.LENGTH_SHORT).show();
            ctx = this.context;
            AuthManager state = this.playbackState;
            CoroutineScope launchScope = this.scope;
            String id = this.movieId;
            int index = this.episodeIndex;
            MutableIntState ad = this.adState;
            MutableFloatState progress = this.progressState;
            MovieDetail movieDetail = detail;
            MutableState<Boolean> cached = this.cachedFlag;
            MutableState<Boolean> caching = this.isCaching;
            Context launchContext = ctx;
            // The launch returns at once. The extra context is empty, so cacheVideo runs on the
            // scope's own context, and it receives movieDetail even when that is null and the URL
            // came from the item.
            BuildersKt.launch(launchScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> VideoCacheCoroutineKt.cacheVideo(state, item, id, movieDetail, url, index, launchContext, ad, launchScope, progress, cached, caching, continuation));
         }
      }

      return Unit.INSTANCE;
   }
}
