/*
 * Coroutine body that calls onCallback with the movie id for a loaded detail whose episode source
 * parses to more than one entry, or that ValueDecoder.isMultiEpisode accepts. The isCached state
 * acts as the guard. It is set to true before the callback, so while it stays true, later runs
 * return without calling again.
 */
package app.movie.detail;

import com.rallerex.movie.data.model.MovieDetail;

import app.ui3.ValueDecoder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AutoPlayCoroutine extends c3.h implements Function2 {
   public final Function1 onCallback;
   public final P.Y_2 movieState;
   public final P.Y_2 isCached;

   public AutoPlayCoroutine(Function1 onCallback, P.Y_2 movieState, P.Y_2 isCached, Continuation continuation) {
      super(2, continuation);
      this.onCallback = onCallback;
      this.movieState = movieState;
      this.isCached = isCached;
   }

   public Object invoke(Object receiver, Object continuation) {
      receiver = this.create((CoroutineScope)receiver, (Continuation)continuation);
      Unit unit = Unit.a;
      ((AutoPlayCoroutine)receiver).invokeSuspend(unit);
      return unit;
   }

   public Continuation create(Object value, Continuation continuation) {
      P.Y_2 movie = this.movieState;
      P.Y_2 cached = this.isCached;
      return (Continuation)(new AutoPlayCoroutine(this.onCallback, movie, cached, continuation));
   }

   public Object invokeSuspend(Object result) {
      W2.a_2.e(result);
      MovieDetail detail = (MovieDetail)this.movieState.getValue();
      Unit unit = Unit.a;
      // Returns without touching the flag, so a run made after the detail is loaded can still
      // report.
      if (detail == null) {
         return unit;
      }

      P.Y_2 triggered = this.isCached;
      if ((Boolean)triggered.getValue()) {
         return unit;
      }

      // Depending on r3.j_2.u0(mu), either the detail's video URL or mu itself is parsed for
      // episodes.
      String mu = detail.getMu();
      // Only titles with more than one episode are reported, and only once.
      if (ValueDecoder.parseEpisodes(r3.j_2.u0(mu) ? detail.getVideoUrl() : mu).size() <= 1) {
         boolean multiEpisode = detail.isMultiEpisode();
         detail.getEpisodeCount();
         // A single parsed entry can still count when isMultiEpisode accepts mu together with the
         // detail's own multi-episode flag.
         if (!ValueDecoder.isMultiEpisode(detail.getMu(), multiEpisode)) {
            return unit;
         }
      }

      // The flag is written before onCallback runs, so a run started by that callback already sees
      // it set.
      triggered.setValue(true);
      Integer id = new Integer(detail.getId());
      this.onCallback.invoke(id);
      return unit;
   }
}
