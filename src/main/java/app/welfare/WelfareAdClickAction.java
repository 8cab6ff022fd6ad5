/*
 * Hands the captured WelfareAd to the captured click callback when invoked and returns Unit. Both
 * mode branches make the same call, so mode never changes what happens. The callback's own return
 * value is dropped.
 */
package app.welfare;

import com.rallerex.movie.data.model.WelfareAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WelfareAdClickAction implements Function0<Unit> {
    public final int mode;
    public final Function1 onClick;
    public final WelfareAd ad;

    public WelfareAdClickAction(Function1 onClick, WelfareAd ad, int mode) {
        this.mode = mode;
        this.onClick = onClick;
        this.ad = ad;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0: {
                this.onClick.invoke(this.ad);
                return Unit.INSTANCE;
            }
            default: {
                this.onClick.invoke(this.ad);
                return Unit.INSTANCE;
            }
        }
    }
}
