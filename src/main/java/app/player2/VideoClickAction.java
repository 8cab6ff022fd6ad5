/*
 * A Function0<Unit> that, on each run, reads the item from scope and passes it to label. index
 * selects one of five switch branches, and every branch, the default included, makes the same
 * call, so index has no effect on the result.
 */
package app.player2;

import com.rallerex.movie.data.model.VideoItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoClickAction implements kotlin.jvm.functions.Function0<Unit> {
    public final Function1 label;
    public final Video scope;
    public final int index;

    /**
     * index is the last constructor argument but is stored first; label and scope are kept as
     * given.
     */
    public VideoClickAction(final Function1 label, final Video scope, final int index) {
        this.index = index;
        this.label = label;
        this.scope = scope;
    }

    @Override
    public final Unit invoke() {
        switch (this.index) {
            case 0: {
                // getItem() is called when invoke runs, not at construction, so the item passed is
                // whatever scope returns at that moment.
                final VideoItem item = this.scope.getItem();
                this.label.invoke(item);
                return Unit.INSTANCE;
            }
            case 1: {
                final VideoItem item = this.scope.getItem();
                this.label.invoke(item);
                return Unit.INSTANCE;
            }
            case 3: {
                final VideoItem item = this.scope.getItem();
                this.label.invoke(item);
                return Unit.INSTANCE;
            }
            case 2: {
                final VideoItem item = this.scope.getItem();
                this.label.invoke(item);
                return Unit.INSTANCE;
            }
            default: {
                final Function1 label = this.label;
                final Video scope = this.scope;
                final VideoItem item = scope.getItem();
                label.invoke(item);
                return Unit.INSTANCE;
            }
        }
    }
}
