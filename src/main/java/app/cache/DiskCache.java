/*
 * Holds the file system and a Journal built from the size limit, dispatcher, file system and
 * directory passed in.
 */
package app.cache;

import fileio.Directory;
import fileio.FileSystem;

import scheduling.DefaultContext;

public final class DiskCache {
    public final Journal journal;
    public final FileSystem fileSystem;

    public DiskCache(long maxSize, DefaultContext dispatcher, FileSystem fileSystem, Directory directory) {
        this.fileSystem = fileSystem;
        this.journal = new Journal(maxSize, dispatcher, fileSystem, directory);
    }
}
