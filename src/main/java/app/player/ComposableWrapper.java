/*
 * Composable lambda that renders PlayerScreen.VideoPage with a stored title, subtitle and click
 * callback.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final String title;
    public final String subtitle;
    public final Function0 callback;
    public final int changed;
    /**
     * Both switch branches run identical code, so any kind value produces the same VideoPage call.
     */
    public final int kind;

    public ComposableWrapper(String title, String subtitle,
                      Function0 callback, int changed, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int $force = (Integer) p2;
        switch (kind) {
            case 0: {
                // OR-ing 1 sets bit 0 of the recorded changed mask before updateChangedFlags
                // adjusts it; for example, a stored 6 is handed in as 7. The caller's $force is
                // read but does not affect the call.
                int changed = (RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                PlayerScreen.VideoPage(title, subtitle, callback, $composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = (RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                PlayerScreen.VideoPage(title, subtitle, callback, $composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
