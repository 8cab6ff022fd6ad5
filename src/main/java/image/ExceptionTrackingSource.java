package image;

import io.DataBuffer;
import io.DataSource;
import io.DelegatingSource;

public final class ExceptionTrackingSource extends DelegatingSource {
    public Exception lastError;

    @Override
    public final long read(DataBuffer sink, long byteCount) {
        // Keeps the most recent read failure and rethrows it. A later successful read does not
        // clear it.
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            this.lastError = e;
            throw e;
        }
    }

    public ExceptionTrackingSource(DataSource source) {
        super(source);
    }
}
