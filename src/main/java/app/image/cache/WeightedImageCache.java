package app.image.cache;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Like ImageCache, but each put carries the entry's size for weighting.
 */
public interface WeightedImageCache {
    CacheEntry get(CacheKey key);

    void trim(int level);

    void put(CacheKey key, Bitmap bitmap, Map metadata, int size);
}
