package app.player2;

import P.Y_2;
import P.d0_2;

import app.cache.ui2.CacheUi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchRetryAction implements j3.a_2 {
    public final int label;
    public final Function1 kind;
    public final Y_2 scope;
    public final d0_2 state;
    public final d0_2 history;

    public SearchRetryAction(final Function1 kind, final Y_2 scope, final d0_2 state, final d0_2 history, final int label) {
        this.label = label;
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.history = history;
    }

    @Override
    public final Object a() {
        // Every label value, including unlisted ones, runs the same startPlayback call with the
        // same four fields, so label does not change the behavior.
        switch (label) {
            case 0: {
                CacheUi.startPlayback(this.kind, this.scope, this.state, this.history);
                return Unit.a;
            }
            case 1: {
                CacheUi.startPlayback(this.kind, this.scope, this.state, this.history);
                return Unit.a;
            }
            default: {
                CacheUi.startPlayback(this.kind, this.scope, this.state, this.history);
                return Unit.a;
            }
        }
    }
}
