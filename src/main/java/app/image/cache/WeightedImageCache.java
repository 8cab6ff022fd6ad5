/*
 * Same lookup and trim contract as the primary cache, except put also takes an int size with each
 * stored bitmap.
 */
package app.image.cache;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public interface WeightedImageCache {
    MemoryCache.Value get(MemoryCache.Key key);

    void trim(int level);

    void put(MemoryCache.Key key, Bitmap bitmap, Map metadata, int size);
}
