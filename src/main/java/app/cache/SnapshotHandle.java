/*
 * Closeable wrapper that forwards close to its Snapshot, so closing either one releases the same
 * reader count.
 */
package app.cache;

import java.io.Closeable;

public final class SnapshotHandle implements Closeable {
    public final Snapshot snapshot;

    public SnapshotHandle(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public final void close() {
        this.snapshot.close();
    }
}
