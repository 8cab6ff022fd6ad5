package app.cache.ui;

import I2.MoviePlayerUiKt;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import P.Y_2;
import P.b0_2;

public final class PlayerBinder implements Function1 {
    public final int kind;
    public final int index;
    public final Object owner;
    public final Y_2 target;

    /**
     * Kinds 0 and 1 receive an ExoPlayer and store it only when listState.j() equals index. Any
     * other kind is treated as the float case.
     */
    public PlayerBinder(z.d_2 listState, int index, Y_2 target, int kind) {
        this.kind = kind;
        this.owner = listState;
        this.index = index;
        this.target = target;
    }

    /**
     * This constructor always produces kind 2, which expects Float values and a b0_2 target.
     */
    public PlayerBinder(int index, Z.u_2 sliderState, b0_2 target) {
        this.kind = 2;
        this.index = index;
        this.owner = sliderState;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        int mode = this.kind;
        int position = this.index;
        Y_2 state = this.target;
        Object source = this.owner;
        Object unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                ExoPlayer exoPlayer = (ExoPlayer) value;
                // Players offered while listState.j() is some other position are ignored, so only
                // the matching page keeps its player.
                if (((z.d_2) source).j() == position) {
                    int defaultIndex = CacheScreenKt.DEFAULT_INDEX;
                    state.setValue(exoPlayer);
                    break;
                }
                break;
            case 1:
                ExoPlayer exoPlayer2 = (ExoPlayer) value;
                if (((z.d_2) source).j() == position) {
                    int playerUiIndex = MoviePlayerUiKt.DEFAULT_INDEX;
                    state.setValue(exoPlayer2);
                    break;
                }
                break;
            default:
                float floatValue = ((Float) value).floatValue();
                // The float is stored only when X2.q_2.L on the slider state equals index.
                // Otherwise the value is dropped.
                if (position == X2.q_2.L((Z.u_2) source)) {
                    ((b0_2) state).h(floatValue);
                    break;
                }
                break;
        }
        return unit;
    }
}
