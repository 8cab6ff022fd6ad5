/*
 * Composable lambda that draws MoviePlayerUiKt.ExpandableText. invoke casts the first argument to
 * the composer, sets bit 0 of the stored changed flags before passing them through P.d_2.a0, and
 * hands on the title, the three long values, the O0.k_2 and b0.o_2 values and the composer
 * unchanged. It always returns Unit.
 */
package app.movie.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayerStartAction implements Function2 {

    public final String title;
    public final long startTime;
    public final long endTime;
    public final O0.k_2 mediaSource;
    public final long duration;
    public final b0.o_2 playerConfig;
    public final int changedFlags;

    public PlayerStartAction(String str, long j, long j2, O0.k_2 fontWeight, long j3, b0.o_2 modifier, int i) {
        this.title = str;
        this.startTime = j;
        this.endTime = j2;
        this.mediaSource = fontWeight;
        this.duration = j3;
        this.playerConfig = modifier;
        this.changedFlags = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        P.p_2 composer = (P.p_2) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = P.d_2.a0(this.changedFlags | 1);
        String str = this.title;
        O0.k_2 fontWeight = this.mediaSource;
        b0.o_2 modifier = this.playerConfig;
        MoviePlayerUiKt.ExpandableText(str, this.startTime, this.endTime, fontWeight, this.duration, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
