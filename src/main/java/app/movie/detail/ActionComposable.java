/*
 * Composable lambda that draws one tab. invoke casts its first argument to the composer, adjusts
 * the stored changed flags and branches on mode: mode 0 draws an episode tab through CacheUi and
 * any other mode draws an action tab through ComposeUtilsKt. The label, selected flag and callback
 * reach either drawer unchanged, and the result is always Unit.
 */
package app.movie.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionComposable implements Function2 {

    public final String label;
    public final boolean selected;
    public final j3.a_2 onAction;
    public final int changedFlags;
    public final int mode;

    public ActionComposable(String str, boolean z, j3.a_2 clickCallback, int i, int i2) {
        this.mode = i2;
        this.label = str;
        this.selected = z;
        this.onAction = clickCallback;
        this.changedFlags = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        P.p_2 composer = (P.p_2) obj;
        ((Integer) obj2).getClass();
        // ORing in 1 sets bit 0 before P.d_2.a0 sees the flags, so a stored changedFlags of 6 is
        // passed as 7.
        int updateChangedFlags = P.d_2.a0(this.changedFlags | 1);
        if (this.mode != 0) {
            return showActionTab(composer, updateChangedFlags);
        }
        return showEpisodeTab(composer, updateChangedFlags);
    }

    private final Unit showEpisodeTab(P.p_2 composer, int i) {
        String label = this.label;
        boolean selected = this.selected;
        j3.a_2 onAction = this.onAction;
        app.cache.ui2.CacheUi.drawEpisodeTab(label, selected, onAction, composer, i);
        return Unit.INSTANCE;
    }

    private final Unit showActionTab(P.p_2 composer, int i) {
        String str = this.label;
        boolean z = this.selected;
        j3.a_2 clickCallback = this.onAction;
        app.cache.ui2.ComposeUtilsKt.drawActionTab(str, z, clickCallback, composer, i);
        return Unit.INSTANCE;
    }
}
