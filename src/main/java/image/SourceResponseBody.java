package image;

import io.BufferedDataSource;
import io.CacheDownloadCoroutine;
import io.FilePath;
import io.FileSystemAccess;

import android.support.v4.media.session.b_2;

import app.util.ImageUtils;

import common.ShapeKt;

import java.io.Closeable;

public final class SourceResponseBody extends ResourceHandle {
    public final String name;
    public final Closeable closeable;
    public final FilePath path;
    public final FileSystemAccess fileSystem;
    public boolean closed;
    public CacheDownloadCoroutine bufferedSource;

    public SourceResponseBody(FilePath path, FileSystemAccess fileSystem, String name, Closeable closeable) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.name = name;
        this.closeable = closeable;
    }

    /**
     * Always null; data is read through getBufferedSource.
     */
    @Override
    public final b_2 getBody() {
        return null;
    }

    /**
     * The first call opens the file and later calls return the same buffered source. Once closed,
     * it throws IllegalStateException.
     */
    @Override
    public final synchronized BufferedDataSource getBufferedSource() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        CacheDownloadCoroutine cacheDownloadCoroutine = this.bufferedSource;
        if (cacheDownloadCoroutine != null) {
            return cacheDownloadCoroutine;
        }
        return this.bufferedSource = ShapeKt.buffer(this.fileSystem.openSource(this.path));
    }

    /**
     * Marks the body closed first, so no new source can be opened, then quietly closes the source
     * and the extra closeable. Calling it again closes them again.
     */
    @Override
    public final synchronized void close() {
        this.closed = true;
        CacheDownloadCoroutine cacheDownloadCoroutine = this.bufferedSource;
        if (cacheDownloadCoroutine != null) {
            ImageUtils.closeQuietly(cacheDownloadCoroutine);
        }
        Closeable closeable = this.closeable;
        if (closeable != null) {
            ImageUtils.closeQuietly(closeable);
        }
    }
}
