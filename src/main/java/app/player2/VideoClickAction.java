package app.player2;

import com.rallerex.movie.data.model.VideoItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoClickAction implements j3.a_2 {
    public final Function1 label;
    public final VideoEntry scope;
    public final int index;

    public VideoClickAction(final Function1 label, final VideoEntry scope, final int index) {
        this.index = index;
        this.label = label;
        this.scope = scope;
    }

    @Override
    public final Object a() {
        // Every index, listed or not, invokes label with scope.item, so the order of the cases has
        // no effect. A null scope throws before label runs.
        switch (this.index) {
            case 0: {
                final VideoItem item = this.scope.item;
                this.label.invoke(item);
                return Unit.a;
            }
            case 1: {
                final VideoItem item = this.scope.item;
                this.label.invoke(item);
                return Unit.a;
            }
            case 3: {
                final VideoItem item = this.scope.item;
                this.label.invoke(item);
                return Unit.a;
            }
            case 2: {
                final VideoItem item = this.scope.item;
                this.label.invoke(item);
                return Unit.a;
            }
            default: {
                final Function1 label = this.label;
                final VideoEntry scope = this.scope;
                final VideoItem item = scope.item;
                label.invoke(item);
                return Unit.a;
            }
        }
    }
}
