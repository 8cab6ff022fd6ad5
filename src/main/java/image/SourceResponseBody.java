/*
 * Resource handle for a file at a path in an okio FileSystem. The file is opened lazily as one
 * buffered source and is closed together with an optional extra Closeable. getBody always returns
 * null.
 */
package image;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

import coil.decode.ImageSource;

import app.util.ImageUtils;

import java.io.Closeable;
import java.io.IOException;

public final class SourceResponseBody extends ResourceHandle {
    public final String name;
    public final Closeable closeable;
    public final Path path;
    public final FileSystem fileSystem;
    public boolean closed;
    public BufferedSource bufferedSource;

    public SourceResponseBody(Path path, FileSystem fileSystem, String name, Closeable closeable) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.name = name;
        this.closeable = closeable;
    }

    @Override
    public final ImageSource.Metadata getBody() {
        return null;
    }

    @Override
    public final synchronized BufferedSource getBufferedSource() throws IOException {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        BufferedSource source = this.bufferedSource;
        if (source != null) {
            return source;
        }
        return this.bufferedSource = Okio.buffer(this.fileSystem.source(this.path));
    }

    @Override
    public final synchronized void close() {
        // Sets closed first, so no later getBufferedSource can open a new source. Then each
        // resource that exists is closed through ImageUtils.closeQuietly.
        this.closed = true;
        BufferedSource source = this.bufferedSource;
        if (source != null) {
            ImageUtils.closeQuietly(source);
        }
        Closeable closeable = this.closeable;
        if (closeable != null) {
            ImageUtils.closeQuietly(closeable);
        }
    }
}
