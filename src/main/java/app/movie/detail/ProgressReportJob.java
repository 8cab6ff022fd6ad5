/*
 * Coroutine body that records viewing progress through AuthManager.saveProgress for the loaded
 * movie. create copies the auth manager, the id and three states onto a new continuation, and
 * invoke runs create and then invokeSuspend. The movie detail, playing flag and player are read
 * from their states when the body runs. Nothing is saved when no movie is loaded or the playing
 * flag is false.
 */
package app.movie.detail;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.rallerex.movie.data.model.MovieDetail;

import auth.AuthManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ProgressReportJob extends c3.h implements Function2 {
    public final AuthManager $holder;
    public final int $id;
    public final P.Y_2 $movieDetail$delegate;
    public final P.Y_2 $playing$delegate;
    public final P.Y_2 $player$delegate;

    public ProgressReportJob(AuthManager authManager, int id, P.Y_2 movieDetail, P.Y_2 playing, P.Y_2 player, Continuation continuation) {
        super(2, continuation);
        this.$holder = authManager;
        this.$id = id;
        this.$movieDetail$delegate = movieDetail;
        this.$playing$delegate = playing;
        this.$player$delegate = player;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ProgressReportJob progressReportJob = new ProgressReportJob(this.$holder, this.$id, this.$movieDetail$delegate, this.$playing$delegate, this.$player$delegate, continuation);
        return progressReportJob;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressReportJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.a);
    }

    // Saves the current position and duration of the episode while it is playing.
    @Override
    public final Object invokeSuspend(Object result) {
        Long l;
        W2.a_2.e(result);
        MovieDetail value = (MovieDetail) this.$movieDetail$delegate.getValue();
        // A null movie detail means nothing has loaded yet, so the job ends without saving.
        if (value != null) {
            MovieDetail movieDetail = value;
            if (((Boolean) this.$playing$delegate.getValue()).booleanValue()) {
                Player value2 = (ExoPlayer) this.$player$delegate.getValue();
                long duration = 0;
                // A missing player gives position 0 instead of failing.
                long currentPosition = value2 != null ? value2.getCurrentPosition() : 0L;
                Player value3 = (ExoPlayer) this.$player$delegate.getValue();
                if (value3 != null) {
                    long rawDuration = value3.getDuration();
                    Long boxLong = Long.valueOf(rawDuration);
                    // Duration starts at 0 and is replaced only by a positive value. ExoPlayer
                    // reports C.TIME_UNSET, which is negative, while the duration is unknown, so
                    // -9223372036854775807 leaves it at 0.
                    l = boxLong.longValue() > 0 ? boxLong : null;
                    if (l != null) {
                        duration = l.longValue();
                    }
                }
                // saveProgress receives the position, the movie's id, this job's $id and the
                // duration, in that order. For example, 90000 ms into a 2700000 ms movie sends
                // 90000 and 2700000.
                this.$holder.saveProgress(currentPosition, movieDetail.getId(), this.$id, duration);
            }
        }
        return Unit.a;
    }
}
