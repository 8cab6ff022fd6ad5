/*
 * Wraps a Sink so that I/O errors from close, flush and write are reported to onError instead of
 * being thrown. The first failure sets hasFailed. After that, write discards incoming bytes from
 * the buffer, while close and flush still reach the delegate.
 */
package app.cache;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import kotlin.jvm.functions.Function1;

import java.io.IOException;

public final class FaultHidingSink extends ForwardingSink {
    public final Function1 onError;
    /**
     * Once set, this flag is never cleared.
     */
    public boolean hasFailed;

    public FaultHidingSink(Sink sink, Function1 onError) {
        super(sink);
        this.onError = onError;
    }

    @Override
    public final void close() {
        try {
            // the sink may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            super.close();
        } catch (IOException e) {
            this.hasFailed = true;
            // onError runs on every failing close or flush, so it can be invoked more than once.
            this.onError.invoke(e);
        }
    }

    @Override
    public final void flush() {
        try {
            if (false) {
                throw (IOException) null;
            }
            super.flush();
        } catch (IOException e) {
            this.hasFailed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final void write(Buffer buffer, long j) throws IOException {
        if (this.hasFailed) {
            // Skipping consumes the bytes, so the caller's buffer drains as if they had been
            // written.
            buffer.skip(j);
        } else {
            try {
                if (false) {
                    throw (IOException) null;
                }
                super.write(buffer, j);
            } catch (IOException e) {
                this.hasFailed = true;
                this.onError.invoke(e);
            }
        }
    }
}
