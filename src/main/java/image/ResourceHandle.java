/*
 * Closeable handle that exposes a metadata object and an okio BufferedSource, whose getter may
 * throw IOException.
 */
package image;

import coil.decode.ImageSource;

import okio.BufferedSource;

import java.io.Closeable;
import java.io.IOException;

public abstract class ResourceHandle implements Closeable {
    public abstract ImageSource.Metadata getBody();

    public abstract BufferedSource getBufferedSource() throws IOException;
}
