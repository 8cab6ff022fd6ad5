/*
 * A Function0<Unit> that calls CacheUi.startPlayback with its four captured values each time it
 * runs. label picks one of three switch branches, and every branch makes the identical call, so
 * the value of label does not change the outcome.
 */
package app.player2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableLongState;

import app.cache.ui2.CacheUi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchRetryAction implements kotlin.jvm.functions.Function0<Unit> {
    public final int label;
    public final Function1 kind;
    public final MutableState scope;
    public final MutableLongState state;
    public final MutableLongState history;

    /**
     * label is the last constructor argument; the other four are stored and later passed in the
     * order received.
     */
    public SearchRetryAction(final Function1 kind, final MutableState scope, final MutableLongState state, final MutableLongState history, final int label) {
        this.label = label;
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.history = history;
    }

    @Override
    public final Unit invoke() {
        switch (label) {
            case 0: {
                CacheUi.startPlayback(this.kind, this.scope, this.state, this.history);
                return Unit.INSTANCE;
            }
            case 1: {
                CacheUi.startPlayback(this.kind, this.scope, this.state, this.history);
                return Unit.INSTANCE;
            }
            default: {
                CacheUi.startPlayback(this.kind, this.scope, this.state, this.history);
                return Unit.INSTANCE;
            }
        }
    }
}
