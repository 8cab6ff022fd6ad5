package app.image.cache;

/**
 * Pairs the primary cache with the weighted cache that takes its evicted entries.
 */
public final class CacheSet {
    public final ImageCache memoryCache;
    public final WeightedImageCache diskCache;

    /**
     * Both caches are fixed at construction, because the fields are final and neither cache can be
     * swapped later.
     */
    public CacheSet(ImageCache memoryCache, WeightedImageCache diskCache) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }
}
