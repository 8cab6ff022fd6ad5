package app.image.cache;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Entries are added without a size here; the weighted variant takes one explicitly.
 */
public interface ImageCache {
    CacheEntry get(CacheKey key);

    void trim(int level);

    void put(CacheKey key, Bitmap bitmap, Map metadata);
}
