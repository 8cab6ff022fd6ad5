/*
 * Composable lambda that draws one of two items on recomposition. Mode 0 passes subject to
 * MovieUiHelpers.VideoSurface as an ExoPlayerHolder; any other mode passes it to
 * MovieUiHelpers.WelfareAdCard as a WelfareAd. The enabled flag and argument are forwarded as they
 * are, while the saved changed mask is updated before it is passed on.
 */
package app.player;

import com.rallerex.movie.data.model.WelfareAd;

import ui.movie.MovieUiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ForwardingContent implements Function2 {
    public final int mode;
    public final Object subject;
    public final boolean enabled;
    public final Object argument;
    public final int $$changed;

    public ForwardingContent(Object subject, boolean enabled, Object argument, int changed, int mode) {
        this.mode = mode;
        this.subject = subject;
        this.enabled = enabled;
        this.argument = argument;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Object argument = this.argument;
        int changed = this.$$changed;
        boolean enabled = this.enabled;
        Object subject = this.subject;
        P.p_2 composer = (P.p_2) composerArg;
        // The mode must match the subject type stored at construction, or the casts below throw
        // ClassCastException.
        switch (mode) {
            case 0:
                ((Integer) changedArg).getClass();
                // Sets the low bit of the saved changed mask before passing it through P.d_2.a0.
                int updateChangedFlags = P.d_2.a0(changed | 1);
                MovieUiHelpers.VideoSurface((ExoPlayerHolder) subject, enabled, (b0.o_2) argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                ((Integer) changedArg).intValue();
                // Same mask handling as mode 0, so both branches rebuild their flags the same way.
                int cardFlags = P.d_2.a0(changed | 1);
                MovieUiHelpers.WelfareAdCard((WelfareAd) subject, enabled, (j3.a_2) argument, composer, cardFlags);
                return Unit.INSTANCE;
        }
    }
}
