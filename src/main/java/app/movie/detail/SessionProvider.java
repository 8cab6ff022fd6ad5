/*
 * Zero-argument provider over one session object: kind 0 returns session.o(), and any other kind
 * returns session.j(), the value PlaybackReporterImpl saves as the episode.
 */
package app.movie.detail;

public final class SessionProvider implements j3.a_2 {
   public final int kind;
   public final z.d_2 session;

   public SessionProvider(z.d_2 session, int kind) {
      this.kind = kind;
      this.session = session;
   }

   @Override
   public Object a() {
      Object value;
      switch(this.kind) {
      case 0:
         value = this.session.o();
         break;
      default:
         value = this.session.j();
      }

      return value;
   }
}
