package image;

import android.support.v4.media.session.b_2;

/**
 * Adds nothing to its superclass; only the type differs.
 */
public final class SessionHandle extends b_2 {
}
