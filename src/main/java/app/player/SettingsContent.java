/*
 * Composable lambda that renders PlayerWidgets.SettingsPanel with a stored enabled flag, modifier
 * and elevation float.
 */
package app.player;

import app.controls.PlayerWidgets;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsContent implements Function2 {

    public final boolean enabled;
    public final b0.o_2 modifier;
    public final float elevation;
    public final int changed;

    public SettingsContent(boolean enabled, b0.o_2 modifier,
                            float elevation, int changed) {
        this.enabled = enabled;
        this.modifier = modifier;
        this.elevation = elevation;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        P.p_2 $composer = (P.p_2) p1;
        int $force = (Integer) p2;
        // The incoming second argument is ignored; the stored changed mask with bit 0 set goes
        // through P.d_2.a0 to the panel, so a stored 4 becomes 5 before that call.
        int changed = P.d_2.a0(this.changed | 1);
        b0.o_2 modifier = this.modifier;
        float elevation = this.elevation;
        PlayerWidgets.SettingsPanel(this.enabled, modifier, elevation, $composer, changed);
        return Unit.a;
    }
}
