/*
 * Callback that stores an incoming value into target only when index matches a position in owner.
 * Kinds 0 and 1 take an ExoPlayer and store it when the pager's current page equals index. Kind 2
 * takes a Float and stores it in a MutableFloatState when index is the last index of a snapshot
 * list. Which object owner holds depends on the constructor, and invoke casts it according to
 * kind.
 */
package app.cache.ui;

import app.movie.detail.EpisodePanelKtKt;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableFloatState;

public final class PlayerBinder implements Function1 {
    public final int kind;
    public final int index;
    public final Object owner;
    public final MutableState target;

    /**
     * Intended for kinds 0 and 1: any other kind reaches the Float branch, which casts owner to
     * SnapshotStateList and would throw for a pager.
     */
    public PlayerBinder(androidx.compose.foundation.pager.PagerState listState, int index, MutableState target, int kind) {
        this.kind = kind;
        this.owner = listState;
        this.index = index;
        this.target = target;
    }

    /**
     * This constructor always produces kind 2, which expects Float values and a MutableFloatState target.
     */
    public PlayerBinder(int index, androidx.compose.runtime.snapshots.SnapshotStateList sliderState, MutableFloatState target) {
        this.kind = 2;
        this.index = index;
        this.owner = sliderState;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        int mode = this.kind;
        int position = this.index;
        MutableState state = this.target;
        Object source = this.owner;
        Object unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                ExoPlayer exoPlayer = (ExoPlayer) value;
                // Example: index 2 stores the player when the current page is 2 and drops it when
                // the page is 3, so only the binder for the current page writes target.
                if (((androidx.compose.foundation.pager.PagerState) source).getCurrentPage() == position) {
                    int defaultIndex = CacheScreenKt.DEFAULT_INDEX;
                    state.setValue(exoPlayer);
                    break;
                }
                break;
            case 1:
                ExoPlayer exoPlayer2 = (ExoPlayer) value;
                // Same page check and store as kind 0.
                if (((androidx.compose.foundation.pager.PagerState) source).getCurrentPage() == position) {
                    int playerUiIndex = EpisodePanelKtKt.NONE_INDEX;
                    state.setValue(exoPlayer2);
                    break;
                }
                break;
            default:
                // Unboxing throws if value is not a Float. Example: a list of 4 items has last
                // index 3, so only the binder with index 3 writes.
                float floatValue = ((Float) value).floatValue();
                // The float is stored only when the list's last index equals index.
                // Otherwise the value is dropped.
                if (position == kotlin.collections.CollectionsKt.getLastIndex((androidx.compose.runtime.snapshots.SnapshotStateList) source)) {
                    ((MutableFloatState) state).setFloatValue(floatValue);
                    break;
                }
                break;
        }
        return unit;
    }
}
