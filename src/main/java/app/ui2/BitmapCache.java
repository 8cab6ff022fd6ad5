/*
 * String-keyed bitmap map whose overrides keep lookups and removals type-checked. A key or value
 * of the wrong type is answered as absent, with null, false or the supplied default, and never
 * reaches the underlying map. Eviction relies on LinkedHashMap calling removeEldestEntry after
 * each insertion.
 */
package app.ui2;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps at most 36 bitmaps; beyond that the eldest entry is evicted. */
public final class BitmapCache extends LinkedHashMap<String, Bitmap> {
    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            return super.containsKey((String) key);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        if (value instanceof Bitmap) {
            return super.containsValue((Bitmap) value);
        }
        return false;
    }

    @Override
    public final Bitmap get(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (Bitmap) super.get((String) key);
    }

    @Override
    public final Bitmap getOrDefault(Object key, Bitmap bitmap) {
        if (!(key instanceof String)) {
            return bitmap;
        }
        return (Bitmap) super.getOrDefault((String) key, (Bitmap) bitmap);
    }

    @Override
    public final Bitmap remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (Bitmap) super.remove((String) key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String) || !(value instanceof Bitmap)) {
            return false;
        }
        return super.remove((String) key, (Bitmap) value);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        // When an insertion raises the size to 37, this returns true and the eldest entry is
        // dropped, which brings the size back to 36. Whether "eldest" means least recently
        // inserted or least recently accessed depends on the accessOrder constructor argument.
        return super.size() > 36;
    }

    public BitmapCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
