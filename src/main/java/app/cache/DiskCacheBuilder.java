/*
 * Collects settings for a DiskCache and computes its byte size limit in build. With a positive
 * sizeFraction, the limit is that share of the directory's volume, clamped between minSize and
 * maxSize. Otherwise the explicit size field is used unchanged.
 */
package app.cache;

import extensions.MathUtils;

import fileio.Directory;
import fileio.FileSystem;
import fileio.FileSystems;

import scheduling.DefaultContext;
import scheduling.DispatcherHolder;

import dispatch.Dispatchers;

import android.os.StatFs;

import java.io.File;

public final class DiskCacheBuilder {
    public long size;
    /**
     * 10 MiB; also the limit used when the volume cannot be measured.
     */
    public final long minSize = 10485760;
    /**
     * 250 MiB, the upper clamp for fraction-based sizing.
     */
    public final long maxSize = 262144000;
    public final DefaultContext dispatcher;
    public final FileSystem fileSystem = FileSystems.INSTANCE;
    public Directory directory;
    /**
     * Defaults to 2% of the volume; a value of zero or below switches build to the explicit size.
     */
    public double sizeFraction = 0.02d;

    public DiskCacheBuilder() {
        // loads the dispatcher holder before the default context is taken
        DispatcherHolder holder = Dispatchers.holder;
        this.dispatcher = DefaultContext.DEFAULT;
    }

    public final DiskCache build() {
        long j;
        Directory directory = this.directory;
        if (directory == null) {
            // A directory must be set before build is called.
            throw new IllegalStateException("directory == null");
        }
        if (this.sizeFraction > 0.0d) {
            try {
                File file = directory.asFile();
                // The directory is created first so that StatFs has a real path to measure; an
                // existing directory is left as it is.
                file.mkdir();
                StatFs Filestat = new StatFs(file.getAbsolutePath());
                // Example: 0.02 of a 64 GiB volume is about 1.28 GiB, so it is clamped down to
                // maxSize; 0.02 of a 256 MiB volume is about 5.1 MiB, so it is raised to minSize.
                j = MathUtils.clamp((long) (this.sizeFraction * Filestat.getBlockCountLong() * Filestat.getBlockSizeLong()), this.minSize, this.maxSize);
            } catch (Exception e) {
                // Any failure while creating or measuring the directory falls back to minSize.
                j = this.minSize;
            }
        } else {
            j = this.size;
        }
        FileSystem fileSystem = this.fileSystem;
        DefaultContext defaultContext = this.dispatcher;
        return new DiskCache(j, defaultContext, fileSystem, directory);
    }
}
