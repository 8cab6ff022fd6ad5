/*
 * Pairs an EXIF orientation policy with a semaphore of i permits, created with none acquired.
 */
package image;

import coil.decode.ExifOrientationPolicy;

import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

public final class CacheKey {
    public final ExifOrientationPolicy key;
    public final Semaphore bucket;

    public CacheKey(int i, ExifOrientationPolicy policy) {
        this.key = policy;
        this.bucket = SemaphoreKt.Semaphore(i, 0);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality ignores both fields, so any two CacheKey instances compare equal and share one
        // hash code.
        return obj instanceof CacheKey;
    }

    @Override
    public final int hashCode() {
        return CacheKey.class.hashCode();
    }
}
