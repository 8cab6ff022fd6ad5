/*
 * ClickCallback bound to one MutableState, whose kind picks a fixed action: clear the value to
 * null, set it to TRUE or FALSE, flip a Boolean, run a stored callback, or report a list size.
 * Many kinds do the same thing, so two instances with different kind numbers can behave
 * identically; ScreenContent builds kinds 1 and 16. run returns Unit for every kind except 27.
 */
package app.cache.ui;

import runtime.MutableState;

import app.movie.detail.EpisodePanelKt;

import functions.ClickCallback;

import java.util.List;

import kotlin.Unit;

/** Click handler that updates a single state value according to its kind. */
public final class FlagSetter implements ClickCallback {
    public final int kind;
    public final MutableState state;

    public FlagSetter(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override
    public final Object run() {
        // Lower bound used by kind 27.
        int minimum = 1;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.kind) {
            // Kinds 0, 1, 6 and 8 clear the state to null.
            case 0:
                mutableState.setValue(null);
                return unit;
            case 1:
                mutableState.setValue(null);
                return unit;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 3:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 4:
                // The state must hold a ClickCallback or null; null is skipped, and the callback's
                // own result is dropped.
                ClickCallback runnable = (ClickCallback)mutableState.getValue();
                if (runnable != null) {
                    runnable.run();
                }
                return unit;
            case 5:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 6:
                mutableState.setValue(null);
                return unit;
            case 7: {
                int index = CacheScreenKt.DEFAULT_INDEX;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            }
            case 8: {
                int index = CacheScreenKt.DEFAULT_INDEX;
                mutableState.setValue(null);
                return unit;
            }
            case 9:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 10:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 11:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 12:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 13:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 14:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 15:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 16:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 17:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 18:
                // Kinds 18, 19 and 21 invert the Boolean read through
                // EpisodePanelKt.readBooleanState rather than through getValue.
                mutableState.setValue(!EpisodePanelKt.readBooleanState(mutableState));
                return unit;
            case 19:
                mutableState.setValue(!EpisodePanelKt.readBooleanState(mutableState));
                return unit;
            case 20: {
                int index = EpisodePanelKt.NONE_INDEX;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            }
            case 21:
                mutableState.setValue(!EpisodePanelKt.readBooleanState(mutableState));
                return unit;
            case 22: {
                int index = EpisodePanelKt.NONE_INDEX;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            }
            case 23:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 24:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 25:
                // Reads getValue directly, so the state must hold a non-null Boolean or unboxing
                // throws; true becomes false and false becomes true.
                mutableState.setValue(!((Boolean)mutableState.getValue()));
                return unit;
            case 26:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 27:
                // Returns an Integer instead of Unit: the list size floored at one, so an empty
                // list gives 1 and four items give 4; a null value throws.
                int size = ((List)mutableState.getValue()).size();
                return Integer.valueOf((size >= 1 ? size : minimum));
            case 28:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            default:
                // Any kind from 29 upward or below 0 sets FALSE.
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
