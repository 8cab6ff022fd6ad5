/*
 * A stateless singleton Function2 that either skips via composer.P() or calls M.T_2.b with fixed
 * arguments.
 */
package app.player2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchScreenContent implements Function2 {
    public static final SearchScreenContent INSTANCE;

    static {
        INSTANCE = new SearchScreenContent();
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final P.p_2 composer = (P.p_2) o;
        final int intValue = ((Number) o2).intValue();
        final int bits = intValue & 0x3;
        // The call is skipped only when the low two bits of the int equal 2 (for example 6 but not
        // 7) and composer.B() is true.
        if (bits == 2) {
            if (composer.B()) {
                composer.P();
                return Unit.a;
            }
        }
        M.T_2.b(s0.c_2.s0(), "\u641c\u7d22", null, i0.t_2.e, composer, 3120, 4);
        return Unit.a;
    }
}
