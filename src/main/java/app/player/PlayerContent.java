/*
 * Composable lambda that stores every argument of ScrubBar and replays them on invoke with the
 * composer it is handed. The range and duration longs, three display flags, a position supplier,
 * two callbacks, a modifier and enabled pass through unchanged.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerContent implements Function2 {

    public final long startMs;
    public final long endMs;
    public final long durationMs;
    public final boolean showProgress;
    public final boolean showSpeed;
    public final boolean locked;
    public final j3.a_2 positionSource;
    public final Function1 onSeek;
    public final Function1 onChange;
    public final b0.o_2 modifier;
    public final boolean enabled;
    /**
     * Three flag words travel separately: changed gets bit 0 set before P.d_2.a0, changed1 goes
     * through P.d_2.a0 as stored, and defaultFlags is passed as stored.
     */
    public final int changed;
    public final int changed1;
    public final int defaultFlags;

    public PlayerContent(long startMs, long endMs, long durationMs, boolean showProgress,
            boolean showSpeed, boolean locked, j3.a_2 positionSource, Function1 onSeek,
            Function1 onChange, b0.o_2 modifier, boolean enabled, int changed, int changed1,
            int defaultFlags) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.durationMs = durationMs;
        this.showProgress = showProgress;
        this.showSpeed = showSpeed;
        this.locked = locked;
        this.positionSource = positionSource;
        this.onSeek = onSeek;
        this.onChange = onChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        P.p_2 $composer = (P.p_2) p1;
        // The caller's second argument is unboxed but never used, so every flag value comes only
        // from the captured fields.
        int $force = (Integer) p2;
        int $changed = P.d_2.a0(changed | 1);
        int default_m = P.d_2.a0(this.changed1);
        ScrubBar.ScrubBar(startMs, endMs,
                durationMs, showProgress, showSpeed, locked,
                positionSource, onSeek, onChange, modifier, enabled,
                $composer, $changed, default_m, this.defaultFlags);
        return Unit.a;
    }
}
