/*
 * Composable body that draws the same icon resource twice, with a modifier built from the value
 * 28. The first draw is a half-transparent tinted copy with no content description, and the second
 * is the plain icon labelled with $label.
 */
package app.movie.detail;

import android.graphics.PorterDuffColorFilter;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingIconLambda implements Function2 {
    public final int $icon;
    public final String $label;

    public LoadingIconLambda(int icon, String label) {
        this.$icon = icon;
        this.$label = label;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((P.p_2) composer, ((Number) changed).intValue());
        return Unit.a;
    }

    public final Object invoke(P.p_2 composer, int changed) {
        // When the low two bits of changed equal 2 and composer.B() returns true, only
        // composer.P() is called and nothing is drawn in this pass.
        if ((changed & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            n0.c_2 painter = T3.d_2.X(this.$icon, composer, 0);
            float f = (float) 28;
            b0.l_2 modifierA = b0.l_2.a;
            b0.o_2 shadowModifier = androidx.compose.foundation.layout.a_2.g(
                    androidx.compose.foundation.layout.c_2.i(modifierA, f), 0.6f, 0.9f);
            // The shadow colour is built with alpha 0.5. From API 29 the filter comes from
            // i0.m_2.a; older versions get a PorterDuffColorFilter with the same colour and mode
            // 5.
            long shadowColor = i0.t_2.c(0.5f, i0.t_2.b);
            // Half-transparent tinted copy drawn slightly offset behind the icon
            X2.n_2.c(painter, null, shadowModifier, null, y0.i_2.b, 0.0f,
                    new i0.l_2(shadowColor, 5,
                    Build.VERSION.SDK_INT >= 29 ? i0.m_2.a.a(shadowColor, 5) : new PorterDuffColorFilter(i0.K.G(shadowColor), i0.K.J(5))),
                    composer, 1597872, 40);
            // The painter is requested again for the front copy, and only this draw passes $label.
            X2.n_2.c(T3.d_2.X(this.$icon, composer, 0), this.$label, androidx.compose.foundation.layout.c_2.i(modifierA, f), null, y0.i_2.b, 0.0f, null, composer, 24960, 104);
        }
        return Unit.a;
    }
}
