/*
 * Read handle on an Entry; closing it gives back the reader count taken in Entry.snapshot and can
 * remove the entry.
 */
package app.cache;

import tasks.TaskRunner;

import java.io.Closeable;

public final class Snapshot implements Closeable {
    public final Entry entry;
    public final Journal cache;
    public boolean closed;

    public Snapshot(Journal journal, Entry entry) {
        this.cache = journal;
        this.entry = entry;
    }

    @Override
    public final void close() {
        // The closed flag makes close idempotent, so the count drops only once per snapshot.
        if (!this.closed) {
            this.closed = true;
            Journal journal = this.cache;
            // The count is changed under the journal's lock, the same lock that cleanup holds.
            synchronized (journal) {
                this.entry.readerCount--;
                // When the last reader leaves a writable entry, that entry is removed from the
                // journal.
                if (this.entry.readerCount == 0) {
                    if (this.entry.writable) {
                        TaskRunner cleanupRunner = Journal.cleanupRunner;
                        this.cache.removeEntry(this.entry);
                    }
                }
            }
        }
    }
}
