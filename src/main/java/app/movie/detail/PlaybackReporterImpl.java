/*
 * Saves watch progress: a() gathers the movie id, the episode from session.j(), and the player's
 * position and duration. It passes them to AuthManager.saveWatchProgress in the order position,
 * id, episode, duration.
 */
package app.movie.detail;

import androidx.media3.exoplayer.ExoPlayer;

import com.rallerex.movie.data.model.MovieDetail;

import auth.AuthManager;

public final class PlaybackReporterImpl implements P.F_2 {
   public final int movieId;
   public final AuthManager playbackState;
   public final z.d_2 session;
   public final P.Y_2 movieState;
   public final P.Y_2 playerState;

   public PlaybackReporterImpl(int movieId, AuthManager playbackState, z.d_2 session, P.Y_2 movieState, P.Y_2 playerState) {
      this.movieId = movieId;
      this.playbackState = playbackState;
      this.session = session;
      this.movieState = movieState;
      this.playerState = playerState;
   }

   @Override
   public void a() {
      long millis = 0L;
      int id;
      MovieDetail detail = (MovieDetail)this.movieState.getValue();
      // The loaded detail's id wins; movieId is used only while movieState holds null.
      if (detail != null) {
         id = detail.getId();
      } else {
         id = this.movieId;
      }

      int episode = this.session.j();
      ExoPlayer player = (ExoPlayer)this.playerState.getValue();
      long position;
      // Without a player, both position and duration are saved as 0.
      if (player != null) {
         position = player.getCurrentPosition();
      } else {
         position = millis;
      }

      player = (ExoPlayer)this.playerState.getValue();
      Long knownDuration;
      if (player != null) {
         millis = player.getDuration();
         knownDuration = Long.valueOf(millis);
         // A duration of 0 or below, such as ExoPlayer's negative value for an unknown duration,
         // is saved as 0.
         if (millis <= 0L) {
            knownDuration = null;
         }

         if (knownDuration != null) {
            millis = knownDuration.longValue();
         } else {
            millis = 0L;
         }
      } else {
         millis = 0L;
      }

      this.playbackState.saveWatchProgress(position, id, episode, millis);
   }
}
