package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Both kinds render VideoPage with the same arguments. Only the stored flags can differ between
 * instances.
 */
public final class ComposableWrapper implements Function2 {
    public final String title;
    public final String subtitle;
    public final j3.a_2 callback;
    public final int changed;
    public final int kind;

    public ComposableWrapper(String title, String subtitle,
                      j3.a_2 callback, int changed, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        P.p_2 $composer = (P.p_2) p1;
        int $force = (Integer) p2;
        switch (kind) {
            case 0: {
                // Bit 0 of the stored flags is forced on before they are passed on.
                int changed = (P.d_2.a0(this.changed | 1));
                PlayerScreen.VideoPage(title, subtitle, callback, $composer, changed);
                return Unit.a;
            }
            default: {
                int changed = (P.d_2.a0(this.changed | 1));
                PlayerScreen.VideoPage(title, subtitle, callback, $composer, changed);
                return Unit.a;
            }
        }
    }
}
