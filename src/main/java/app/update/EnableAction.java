package app.update;

import app.player2.PlaybackSessionState;
import callbacks.ClickCallback;

import kotlin.Unit;

/**
 * Click handler whose behaviour is picked by kind.
 */
public final class EnableAction implements ClickCallback {
    public final int kind;
    public final PlaybackSessionState holder;

    public EnableAction(final PlaybackSessionState holder, int kind) {
        super();
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object click() {
        // Kinds 0 and 1 act the same way: they mark seeking, then dismiss. Any other kind hides.
        if (this.kind != 0) {
            if (this.kind != 1) {
                // pendingHide must return a Number, or the cast throws.
                return Long.valueOf(((Number) this.holder.pendingHide.click()).longValue());
            }
            // The flag is set before the dismiss callback runs, so the callback already sees
            // seeking.
            this.holder.isSeeking.setValue(Boolean.TRUE);
            this.holder.pendingDismiss.click();
            return Unit.INSTANCE;
        }
        this.holder.isSeeking.setValue(Boolean.TRUE);
        this.holder.pendingDismiss.click();
        return Unit.INSTANCE;
    }
}
