package app.movie.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * type is the last constructor argument, though it is assigned first. Both switch paths make the
 * same VideoPlayer call, so every type value behaves alike.
 */
public final class ControlBarLambda implements Function2 {
    public final int $changeFlags;
    public final boolean $fullscreen;
    public final int $i;
    public final int $j;
    public final Function1 $onChange;
    public final String $title;
    public final int $type;
    public final String $url;

    public ControlBarLambda(String title, String url, boolean fullscreen, Function1 onChange, int i, int j, int changeFlags, int type) {
        this.$type = type;
        this.$title = title;
        this.$url = url;
        this.$fullscreen = fullscreen;
        this.$onChange = onChange;
        this.$i = i;
        this.$j = j;
        this.$changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.$type) {
            case 0:
                invoke((P.p_2) composer, ((Integer) changed).intValue());
                return Unit.a;
            default:
                invoke((P.p_2) composer, ((Integer) changed).intValue());
                return Unit.a;
        }
    }

    /**
     * changed is ignored. The captured flags are passed on with bit 0 always set.
     */
    public final Object invoke(P.p_2 composer, int changed) {
        switch (this.$type) {
            case 0:
                PlayerScreen.VideoPlayer(this.$title, this.$url, this.$fullscreen, this.$onChange, this.$i, this.$j, composer, P.d_2.a0(this.$changeFlags | 1));
                return Unit.a;
            default:
                PlayerScreen.VideoPlayer(this.$title, this.$url, this.$fullscreen, this.$onChange, this.$i, this.$j, composer, P.d_2.a0(this.$changeFlags | 1));
                return Unit.a;
        }
    }
}
