/*
 * A Function1<Long, Unit> that forwards its Long with five captured values to CacheUi.seekAndStop.
 * position only selects a switch branch, and all three branches make the same call, so every
 * position behaves alike.
 */
package app.player2;

import app.player.ExoPlayerHolder;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableLongState;

import app.cache.ui2.CacheUi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchLoadAction implements Function1<Long, Unit> {
    public final Function1 onLoad;
    public final ExoPlayerHolder state;
    public final MutableState video;
    public final MutableLongState time;
    public final int position;
    public final MutableLongState player;

    /**
     * position is the last constructor argument but is stored first. The other five keep the order
     * that seekAndStop receives them in.
     */
    public SearchLoadAction(final Function1 onLoad, final ExoPlayerHolder state, final MutableState video, final MutableLongState time, final MutableLongState player, final int position) {
        this.position = position;
        this.onLoad = onLoad;
        this.state = state;
        this.video = video;
        this.time = time;
        this.player = player;
    }

    @Override
    public final Unit invoke(final Long o) {
        switch (this.position) {
            case 0: {
                // A null Long is passed through as is, like the null that SearchActionEffect
                // supplies.
                final Long n = (Long)o;
                CacheUi.seekAndStop(this.onLoad, this.state, this.video, this.time, this.player, n);
                return Unit.INSTANCE;
            }
            case 1: {
                final Long n = (Long)o;
                CacheUi.seekAndStop(this.onLoad, this.state, this.video, this.time, this.player, n);
                return Unit.INSTANCE;
            }
            default: {
                final Long n = (Long)o;
                CacheUi.seekAndStop(this.onLoad, this.state, this.video, this.time, this.player, n);
                return Unit.INSTANCE;
            }
        }
    }
}
