/*
 * Stateless composable lambda shared through INSTANCE. It passes the fixed text 删除缓存 to z1_2.b
 * with default values for every other argument. If the low two bits of changed are 2 and
 * composer.B() is true, it calls composer.P() instead.
 */
package app.cache.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import P.p_2;

import M.z1_2;

public final class CacheTextContent implements Function2 {
    public static final CacheTextContent INSTANCE = new CacheTextContent();

    @Override
    public final Object invoke(Object composerRaw, Object changed) {
        p_2 composer = (p_2) composerRaw;
        if ((((Number) changed).intValue() & 3) != 2 || !composer.B()) {
            z1_2.b("删除缓存", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
        } else {
            composer.P();
        }
        return Unit.INSTANCE;
    }
}
