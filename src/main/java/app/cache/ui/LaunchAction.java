/*
 * No-argument action that clears a state flag and then starts a coroutine in scope, built from
 * player and index. Kind 0 starts a PageIndexCoroutine, and any other kind starts a
 * LoadEpisodesCoroutine.
 */
package app.cache.ui;

import I2.LoadEpisodesCoroutine;
import I2.MoviePlayerUiKt;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import P.Y_2;

public final class LaunchAction implements j3.a_2 {
    public final int kind;
    public final CoroutineScope scope;
    public final Y_2 state;
    public final z.d_2 player;
    public final int index;

    public LaunchAction(CoroutineScope scope, Y_2 state, z.d_2 player, int index, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.player = player;
        this.index = index;
    }

    @Override
    public final Object a() {
        int mode = this.kind;
        int position = this.index;
        z.d_2 listState = this.player;
        CoroutineScope coroutineScope = this.scope;
        Y_2 flag = this.state;
        Object unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                int defaultIndex = CacheScreenKt.DEFAULT_INDEX;
                // The flag is written before the coroutine is started, so it is already false by
                // the time the launch call is made.
                flag.setValue(Boolean.FALSE);
                // The two nulls and the trailing 3 are passed unchanged to u3.z_2.u. Kind 0 casts
                // scope to z3.c_2, while the other branch passes it uncast.
                u3.z_2.u((z3.c_2) coroutineScope, null, null, new PageIndexCoroutine(listState, position, null), 3);
                break;
            default:
                int playerUiIndex = MoviePlayerUiKt.DEFAULT_INDEX;
                flag.setValue(Boolean.FALSE);
                u3.z_2.u(coroutineScope, null, null, new LoadEpisodesCoroutine(listState, position, null), 3);
                break;
        }
        return unit;
    }
}
