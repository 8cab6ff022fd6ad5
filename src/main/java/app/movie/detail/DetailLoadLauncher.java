/*
 * Callback that, on each a() call, builds a fresh like-toggle block from the stored repository,
 * detail and two states, then hands it with the scope to u3.z_2.u. Mode 0 picks MovieLikeToggle
 * and any other mode picks LikeToggleAction. Both branches return Unit.
 */
package app.movie.detail;

import com.rallerex.movie.data.model.MovieDetail;

import kotlin.Unit;

public final class DetailLoadLauncher implements j3.a_2 {

    public final z3.c_2 scope;
    public final auth.AuthManager repository;
    public final MovieDetail detail;
    public final P.Y_2 loadingState;
    public final P.c0_2 errorState;
    public final int mode;

    public DetailLoadLauncher(z3.c_2 scope, auth.AuthManager repository, MovieDetail detail, P.Y_2 loadingState, P.c0_2 errorState, int i) {
        this.mode = i;
        this.scope = scope;
        this.repository = repository;
        this.detail = detail;
        this.loadingState = loadingState;
        this.errorState = errorState;
    }

    @Override
    public final Object a() {
        if (this.mode != 0) {
            u3.z_2.u(this.scope, null, null, new LikeToggleAction(this.repository, this.detail, this.loadingState, this.errorState, null), 3);
            return Unit.INSTANCE;
        }
        u3.z_2.u(this.scope, null, null, new MovieLikeToggle(this.repository, this.detail, this.loadingState, this.errorState, null), 3);
        return Unit.INSTANCE;
    }
}
