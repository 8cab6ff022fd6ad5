/*
 * Function1 callbacks that end a seek or step the playback position, each instance sending the
 * same five captured values to one helper chosen by kind. Kinds 0 and 1 use
 * CacheScreenKt.commitSeek, 2 and 3 use MoviePlayerUiKtKt.finishScrubbing, and 9 and 10 use
 * CacheUi.seekPlayer. Kinds 4, 7, 8, 11, 12 and any kind not listed use
 * PlayerControls.endSeekDrag. Except for the stepping kinds, each helper receives position,
 * visible, duration, progress, player, then the Long.
 */
package app.cache.ui;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import androidx.media3.exoplayer.ExoPlayer;

import app.cache.ui2.CacheUi;

import app.movie.detail.MoviePlayerUiKtKt;

import app.player.PlayerControls;

import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


/**
 * Seek callbacks for the player, with the kind choosing the helper. Kinds 5 and 6 take an
 * Offset and seek by a fixed 10000, backward for 5 and forward for 6. All other kinds take
 * a non-null Long target.
 */
public final class PlayerSeekAction implements Function1 {
    public final int kind;
    /**
     * Passed first to the Long helpers but fourth to PlayerControls.seekBy, which takes its states
     * in a different order.
     */
    public final MutableState positionState;
    public final ExoPlayer player;
    public final MutableLongState durationState;
    public final MutableLongState progressState;
    /**
     * Passed second to the Long helpers and fifth to seekBy.
     */
    public final MutableState visibleState;

    /**
     * Four constructors take the same five values in different orders and assign them by field
     * name. positionState and visibleState are both MutableState, and durationState and
     * progressState are both MutableLongState, so swapping either pair at a call site compiles and
     * misroutes the values.
     */
    public PlayerSeekAction(MutableState positionState, ExoPlayer player, MutableLongState durationState, MutableLongState progressState, MutableState visibleState, int kind) {
        this.kind = kind;
        this.positionState = positionState;
        this.player = player;
        this.durationState = durationState;
        this.progressState = progressState;
        this.visibleState = visibleState;
    }

    /**
     * Takes the same five values as the constructor above with the states reordered. Java picks
     * among the four overloads by the order of parameter types, since each places ExoPlayer,
     * MutableState and MutableLongState differently.
     */
    public PlayerSeekAction(ExoPlayer player, MutableState positionState, MutableState visibleState, MutableLongState durationState, MutableLongState progressState, int kind) {
        this.kind = kind;
        this.player = player;
        this.visibleState = visibleState;
        this.positionState = positionState;
        this.durationState = durationState;
        this.progressState = progressState;
    }

    public PlayerSeekAction(ExoPlayer player, MutableState positionState, MutableLongState durationState, MutableLongState progressState, MutableState visibleState, int kind) {
        this.kind = kind;
        this.player = player;
        this.positionState = positionState;
        this.durationState = durationState;
        this.progressState = progressState;
        this.visibleState = visibleState;
    }

    /**
     * Puts both long states before both object states; within each pair the values are still told
     * apart only by position.
     */
    public PlayerSeekAction(ExoPlayer player, MutableLongState durationState, MutableLongState progressState, MutableState positionState, MutableState visibleState, int kind) {
        this.kind = kind;
        this.player = player;
        this.durationState = durationState;
        this.progressState = progressState;
        this.positionState = positionState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                Long n = (Long)object;
                // Kinds 0 and 1 are identical, so either number gives the same behaviour.
                CacheScreenKt.commitSeek(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 1: {
                Long n = (Long)object;
                CacheScreenKt.commitSeek(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 2: {
                Long n = (Long)object;
                // Same argument order as the cache-screen helper, routed to the movie player's
                // scrub handler.
                MoviePlayerUiKtKt.finishScrubbing(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 3: {
                Long n = (Long)object;
                MoviePlayerUiKtKt.finishScrubbing(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 4: {
                Long n = (Long)object;
                // Kinds 4, 7, 8, 11 and 12 share this drag-end call and differ only by number.
                PlayerControls.endSeekDrag(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 5: {
                // The argument must be an Offset, or this cast throws.
                Offset offset = (Offset)object;
                // seekBy takes the player first and the two long states before the object states,
                // unlike the other helpers here.
                PlayerControls.seekBy(this.player, this.durationState, this.progressState, this.positionState, this.visibleState, -10000L);
                return unit;
            }
            case 6: {
                Offset offset = (Offset)object;
                PlayerControls.seekBy(this.player, this.durationState, this.progressState, this.positionState, this.visibleState, 10000L);
                return unit;
            }
            case 7: {
                Long n = (Long)object;
                PlayerControls.endSeekDrag(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 8: {
                Long n = (Long)object;
                PlayerControls.endSeekDrag(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 9: {
                Long n = (Long)object;
                // Kinds 9 and 10 route to CacheUi.seekPlayer with the same argument order as the
                // other Long helpers.
                CacheUi.seekPlayer(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 10: {
                Long n = (Long)object;
                CacheUi.seekPlayer(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 11: {
                Long n = (Long)object;
                PlayerControls.endSeekDrag(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            case 12: {
                Long n = (Long)object;
                PlayerControls.endSeekDrag(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
            default: {
                // Besides the listed drag-end kinds, kind 13 and up or below 0 end here, so an
                // unknown kind still ends a seek drag rather than failing.
                Long n = (Long)object;
                PlayerControls.endSeekDrag(this.positionState, this.visibleState, this.durationState, this.progressState, this.player, n);
                return unit;
            }
        }
    }
}
