package image;

import android.support.v4.media.session.b_2;

/**
 * Carries only an int size, fixed at construction.
 */
public final class SizedHandle extends b_2 {
    public final int size;

    public SizedHandle(int i) {
        this.size = i;
    }
}
