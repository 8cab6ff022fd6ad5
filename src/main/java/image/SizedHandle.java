/*
 * ImageSource metadata subtype that carries one int, fixed at construction.
 */
package image;

import coil.decode.ImageSource;

public final class SizedHandle extends ImageSource.Metadata {
    public final int size;

    public SizedHandle(int i) {
        this.size = i;
    }
}
