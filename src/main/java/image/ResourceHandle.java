package image;

import android.support.v4.media.session.b_2;

import io.BufferedDataSource;

import java.io.Closeable;

/**
 * A closeable resource that exposes a body and a buffered source.
 */
public abstract class ResourceHandle implements Closeable {
    public abstract b_2 getBody();

    public abstract BufferedDataSource getBufferedSource();
}
