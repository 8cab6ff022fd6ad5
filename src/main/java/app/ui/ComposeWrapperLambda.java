/*
 * Re-invokes one of nine composables with captured arguments, chosen by switchingKey. Keys 0 to 7
 * each call their own screen or dialog function, and any other value calls
 * MovieUiHelpers.SelectionDialog. Each case casts $onSelect and $expanded to what its callee
 * takes. It also passes $onDismiss, the composer and $changed with bit 0 set through P.d_2.a0.
 */
package app.ui;

import P.p_2;

import callbacks.ExtraData;

import screens.ComposeHelpers;

import auth.AuthManager;

import app.cache.ui2.ComposeUtilsKt;
import app.home.actions.ProfileScreenKt;
import app.movie.detail.MoviePlayerUiKt;
import app.player.ExoPlayerHolder;
import ui.movie.MovieUiHelpers;

import android.graphics.Bitmap;

import com.rallerex.movie.data.model.CacheRecord;
import com.rallerex.movie.data.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeWrapperLambda implements Function2 {
    public final /* synthetic */ Object $expanded;
    public final /* synthetic */ j3.a_2 $onDismiss;
    public final /* synthetic */ Object $onSelect;
    public final /* synthetic */ int $changed;
    public final /* synthetic */ int switchingKey;

    /**
     * The second argument goes to $onDismiss and the ExtraData third to $expanded; the last int is
     * switchingKey.
     */
    public ComposeWrapperLambda(Object bitmap, j3.a_2 onDismiss, ExtraData onRequestDelete, int i, int i2) {
        this.switchingKey = i2;
        this.$onSelect = bitmap;
        this.$onDismiss = onDismiss;
        this.$expanded = onRequestDelete;
        this.$changed = i;
    }

    /**
     * Here the second argument goes to $expanded and the third to $onDismiss, the reverse slots of
     * the other constructor.
     */
    public ComposeWrapperLambda(Object bitmap, Object onDismiss, j3.a_2 onRequestDelete, int i, int i2) {
        this.switchingKey = i2;
        this.$onSelect = bitmap;
        this.$expanded = onDismiss;
        this.$onDismiss = onRequestDelete;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        p_2 composer = (p_2) obj;

        Integer num = (Integer) obj2;
        switch (this.switchingKey) {
            case 0:



                num.getClass();
                // Every case sets bit 0 of $changed the same way, e.g. 0 becomes 1, before
                // P.d_2.a0.
                int iUpdateChangedFlags = P.d_2.a0(this.$changed | 1);
                Object obj8 = this.$expanded;

                // Case 0 needs an AuthManager in $onSelect and a j3.a_2 in $expanded; a wrong type
                // fails with ClassCastException here, not at construction.
                ComposeHelpers.AuthSection((AuthManager) this.$onSelect, this.$onDismiss, (j3.a_2) obj8, composer, iUpdateChangedFlags);

                return Unit.INSTANCE;
            case 1:

                num.intValue();
                int iUpdateChangedFlags2 = P.d_2.a0(this.$changed | 1);
                Object obj9 = this.$expanded;

                // Case 1 casts $expanded to Function3 rather than j3.a_2.
                ComposeUtilsKt.renderCacheScreen((AuthManager) this.$onSelect, this.$onDismiss, (Function3) obj9, composer, iUpdateChangedFlags2);

                return Unit.INSTANCE;
            case 2:

                num.intValue();
                int iUpdateChangedFlags3 = P.d_2.a0(this.$changed | 1);
                Object obj10 = this.$expanded;

                // Case 2 expects a CacheRecord in $onSelect.
                ComposeUtilsKt.renderCacheItem((CacheRecord) this.$onSelect, this.$onDismiss, (j3.a_2) obj10, composer, iUpdateChangedFlags3);

                return Unit.INSTANCE;
            case 3:

                num.intValue();
                int iUpdateChangedFlags4 = P.d_2.a0(this.$changed | 1);
                Object obj11 = this.$expanded;

                // Case 3 expects a Bitmap in $onSelect and a j3.a_2 in $expanded.
                ProfileScreenKt.showQrCodeDialog((Bitmap) this.$onSelect, this.$onDismiss, (j3.a_2) obj11, composer, iUpdateChangedFlags4);

                return Unit.INSTANCE;
            case 4:

                num.getClass();
                int iUpdateChangedFlags7 = P.d_2.a0(this.$changed | 1);
                Object obj12 = this.$onSelect;
                Object obj13 = this.$expanded;
                // Case 4 puts $onDismiss third, after an o0.g_2 from $onSelect and a String from
                // $expanded.
                MoviePlayerUiKt.IconWithLabel((o0.g_2) obj12, (String) obj13, this.$onDismiss, composer, iUpdateChangedFlags7);
                return Unit.INSTANCE;
            case 5:

                num.getClass();
                int iUpdateChangedFlags8 = P.d_2.a0(this.$changed | 1);
                Object obj14 = this.$onSelect;
                Object obj33 = this.$expanded;
                // Case 5 passes $onDismiss second and $expanded last as an X.b_2.
                MoviePlayerUiKt.LabeledButton((String) obj14, this.$onDismiss, (X.b_2) obj33, composer, iUpdateChangedFlags8);
                return Unit.INSTANCE;
            case 6:
                num.intValue();
                int iUpdateChangedFlags11 = P.d_2.a0(this.$changed | 1);
                Object obj15 = this.$expanded;

                // Case 6 expects an ExoPlayerHolder in $onSelect and a String in $expanded.
                MovieUiHelpers.VideoPlayerScreen((ExoPlayerHolder) this.$onSelect, (String) obj15, this.$onDismiss, composer, iUpdateChangedFlags11);

                return Unit.INSTANCE;
            case 7:

                num.intValue();
                int iUpdateChangedFlags5 = P.d_2.a0(this.$changed | 1);
                Object obj16 = this.$expanded;

                // Case 7 hands an AppPrefs and two j3.a_2 values to b_2.b.
                android.support.v4.media.session.b_2.b((AppPrefs) this.$onSelect, this.$onDismiss, (j3.a_2) obj16, composer, iUpdateChangedFlags5);

                return Unit.INSTANCE;
            default:
                num.intValue();
                int iUpdateChangedFlags6 = P.d_2.a0(this.$changed | 1);
                Object obj17 = this.$expanded;
                // Any key outside 0 to 7 reaches this call, with $onSelect as a String and
                // $expanded as a Function1.
                MovieUiHelpers.SelectionDialog((String) this.$onSelect, (Function1) obj17, this.$onDismiss, composer, iUpdateChangedFlags6);
                return Unit.INSTANCE;
        }
    }
}
