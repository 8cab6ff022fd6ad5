package image;

import sync.PermitPool;
import sync.PermitSettings;

public final class CacheKey {
    public final DecodePolicy key;
    public final PermitPool bucket;

    public CacheKey(int i, DecodePolicy policy) {
        this.key = policy;
        // reads PermitSettings before the pool is created
        int initial = PermitSettings.initial;
        this.bucket = new PermitPool(i, 0);
    }

    /**
     * Any two CacheKey instances are equal and share one hash, whatever their policy or pool size.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof CacheKey;
    }

    @Override
    public final int hashCode() {
        return CacheKey.class.hashCode();
    }
}
