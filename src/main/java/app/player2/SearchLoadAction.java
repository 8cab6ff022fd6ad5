package app.player2;

import app.player.ExoPlayerHolder;

import P.Y_2;
import P.d0_2;

import app.cache.ui2.CacheUi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchLoadAction implements Function1 {
    public final Function1 onLoad;
    public final ExoPlayerHolder state;
    public final Y_2 video;
    public final d0_2 time;
    public final int position;
    public final d0_2 player;

    /**
     * position is the last constructor parameter, with player before it. Note that seekAndStop
     * takes player after time.
     */
    public SearchLoadAction(final Function1 onLoad, final ExoPlayerHolder state, final Y_2 video, final d0_2 time, final d0_2 player, final int position) {
        this.position = position;
        this.onLoad = onLoad;
        this.state = state;
        this.video = video;
        this.time = time;
        this.player = player;
    }

    @Override
    public final Object invoke(final Object o) {
        // Every position value, including unlisted ones, takes the same path.
        switch (this.position) {
            case 0: {
                // The argument must be a Long or null; any other type throws ClassCastException.
                final Long n = (Long)o;
                CacheUi.seekAndStop(this.onLoad, this.state, this.video, this.time, this.player, n);
                return Unit.a;
            }
            case 1: {
                final Long n = (Long)o;
                CacheUi.seekAndStop(this.onLoad, this.state, this.video, this.time, this.player, n);
                return Unit.a;
            }
            default: {
                final Long n = (Long)o;
                CacheUi.seekAndStop(this.onLoad, this.state, this.video, this.time, this.player, n);
                return Unit.a;
            }
        }
    }
}
