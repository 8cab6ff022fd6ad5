/*
 * A no-argument action bound to a playback session state, with its kind choosing the behaviour.
 * Kinds 0 and 1 both mark the session as seeking, run its pending dismiss callback and return
 * Unit. Any other kind calls the pending hide callback and returns its numeric result as a Long.
 */
package app.update;

import app.player2.PlaybackSessionState;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class EnableAction implements Function0 {
    public final int kind;
    public final PlaybackSessionState holder;

    public EnableAction(final PlaybackSessionState holder, int kind) {
        super();
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                // The hide callback's result must be a Number; it is narrowed to long, so any
                // fractional part is dropped.
                return Long.valueOf(((Number) this.holder.pendingHide.invoke()).longValue());
            }
            this.holder.isSeeking.setValue(Boolean.TRUE);
            this.holder.pendingDismiss.invoke();
            return Unit.INSTANCE;
        }
        this.holder.isSeeking.setValue(Boolean.TRUE);
        this.holder.pendingDismiss.invoke();
        return Unit.INSTANCE;
    }
}
