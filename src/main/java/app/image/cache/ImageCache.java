/*
 * Contract for the primary image cache: lookup by key, trimming by an int level, and storing a
 * bitmap with its metadata.
 */
package app.image.cache;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public interface ImageCache {
    MemoryCache.Value get(MemoryCache.Key key);

    void trim(int level);

    void put(MemoryCache.Key key, Bitmap bitmap, Map metadata);
}
