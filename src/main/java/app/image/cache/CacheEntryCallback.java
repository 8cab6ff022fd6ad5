/*
 * Passes entries leaving a sized store on to the weighted cache in owner.cache, which must be a
 * WeightedImageCache or the cast in c throws: c unpacks the old CacheItem and puts its bitmap,
 * metadata and size there, and m reports each entry's size from its CacheItem.
 */
package app.image.cache;

import app.cache.CacheHolder;

import androidx.recyclerview.widget.h0_2;

public final class CacheEntryCallback extends h0_2 {
    public final CacheHolder owner;

    public CacheEntryCallback(int maxSize, CacheHolder owner) {
        super(maxSize);
        this.owner = owner;
    }

    /** An entry leaving this cache is handed on to the weighted cache. */
    @Override
    public final void c(Object oldKey, Object oldValue, Object newValue) {
        CacheKey key = (CacheKey) oldKey;
        CacheItem item = (CacheItem) oldValue;
        ((WeightedImageCache) this.owner.cache).put(key, item.bitmap, item.metadata, item.size);
    }

    @Override
    public final int m(Object key, Object value) {
        return ((CacheItem) value).size;
    }
}
