/*
 * Wraps an InputStream and passes reads, skips and close straight through. It changes only what
 * available reports: 1073741824 (2^30) until any read returns -1, then 0.
 */
package image;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    public final InputStream source;
    public int remaining;

    public LimitedInputStream(InputStream inputStream) {
        this.source = inputStream;
        // Starts at 2^30 and is never lowered as bytes are read; the only change is the drop to
        // zero at end of stream.
        this.remaining = 1073741824;
    }

    // reports a large amount until the wrapped stream reaches its end
    @Override
    public final int available() {
        return this.remaining;
    }

    @Override
    public final void close() throws IOException {
        this.source.close();
    }

    @Override
    public final long skip(long n) throws IOException {
        // Skipping to the end does not zero remaining; only a read that returns -1 does.
        return this.source.skip(n);
    }

    @Override
    public final int read() throws IOException {
        int result = this.source.read();
        if (result == -1) {
            this.remaining = 0;
        }
        return result;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        int result = this.source.read(b);
        if (result == -1) {
            this.remaining = 0;
        }
        return result;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int result = this.source.read(b, off, len);
        if (result == -1) {
            this.remaining = 0;
        }
        return result;
    }
}
