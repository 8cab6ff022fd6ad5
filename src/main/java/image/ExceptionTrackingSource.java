/*
 * Forwards reads to the wrapped okio Source, stores in lastError the last exception a read threw,
 * and then rethrows it so callers still see the failure.
 */
package image;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ExceptionTrackingSource extends ForwardingSource {
    public Exception lastError;

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            this.lastError = e;
            throw e;
        }
    }

    public ExceptionTrackingSource(Source source) {
        super(source);
    }
}
