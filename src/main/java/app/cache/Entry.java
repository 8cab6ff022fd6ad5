/*
 * Tracks one cache key's state inside a Journal: two value slots, each with a clean file and a
 * temporary dirty file in the journal's directory, plus flags and a count of open readers.
 * snapshot hands out a Snapshot only when the entry is readable, has no current editor, is not
 * writable and every clean file still exists. If a clean file is missing, the entry is removed
 * from the journal instead.
 */
package app.cache;

import editor.Editor;

import fileio.Directory;

import java.io.IOException;
import java.util.ArrayList;

public final class Entry {
    public final Journal cache;
    public final String key;
    public final long[] lengths;
    public final ArrayList cleanFiles;
    public final ArrayList dirtyFiles;
    public boolean readable;
    public boolean writable;
    public Editor currentEditor;
    public int readerCount;

    public Entry(Journal journal, String key) {
        this.cache = journal;
        this.key = key;
        // every entry holds two values
        this.lengths = new long[2];
        this.cleanFiles = new ArrayList(2);
        this.dirtyFiles = new ArrayList(2);
        // Files are named key.0, key.0.tmp, key.1 and key.1.tmp; size records where the index
        // starts, so each pass can cut back to "key.".
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        int size = fileBuilder.length();
        for (int i = 0; i < 2; i++) {
            fileBuilder.append(i);
            this.cleanFiles.add(this.cache.directory.resolve(fileBuilder.toString()));
            fileBuilder.append(".tmp");
            this.dirtyFiles.add(this.cache.directory.resolve(fileBuilder.toString()));
            // Truncating back to "key." lets the next index reuse the same builder.
            fileBuilder.setLength(size);
        }
    }

    public final Snapshot snapshot() {
        if (!this.readable) {
            return null;
        }
        if (this.currentEditor == null) {
            if (!this.writable) {
                ArrayList files = this.cleanFiles;
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    Directory file = (Directory) files.get(i);
                    // A single missing clean file makes the entry unusable, so it is dropped from
                    // the journal.
                    if (!this.cache.fileSystem.exists(file)) {
                        try {
                            // removeEntry may throw IOException without declaring it
                            if (false) {
                                throw (IOException) null;
                            }
                            this.cache.removeEntry(this);
                        } catch (IOException e) {
                        }
                        // Null is returned whether or not the removal succeeded.
                        return null;
                    }
                }
                // Each snapshot counts as one reader until Snapshot.close decrements the count
                // under the journal's lock.
                this.readerCount++;
                return new Snapshot(this.cache, this);
            }
        }
        return null;
    }
}
