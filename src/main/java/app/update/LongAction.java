/*
 * A one-argument action that takes a Long and routes it to a playback session callback chosen by
 * kind. Kinds 0 and 2 pass the value to the seek callback. Kind 1 and any other kind first clear
 * the seeking flag and then pass the value to the volume-change callback.
 */
package app.update;

import app.player2.PlaybackSessionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LongAction implements Function1 {
    public final int kind;
    public final PlaybackSessionState holder;

    public LongAction(final PlaybackSessionState holder, int kind) {
        super();
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke(final Object o) {
        // A non-Long argument fails this cast; for kinds 0 and 2 a null value also fails at the
        // unboxing call.
        final Long value = (Long) o;
        if (this.kind != 0) {
            if (this.kind != 1) {
                if (this.kind != 2) {
                    // The flag is cleared before the callback runs, so its handler already sees
                    // seeking as false.
                    this.holder.isSeeking.setValue(Boolean.FALSE);
                    this.holder.onVolumeChange.invoke(value);
                } else {
                    value.longValue();
                    this.holder.onSeek.invoke(value);
                }
            } else {
                this.holder.isSeeking.setValue(Boolean.FALSE);
                this.holder.onVolumeChange.invoke(value);
            }
        } else {
            value.longValue();
            this.holder.onSeek.invoke(value);
        }
        return Unit.INSTANCE;
    }
}
