package app.image;

import coil.ImageLoader;
import coil.ImageLoaderFactory;

import android.content.Context;

import com.rallerex.movie.YouziApp;

/**
 * 缓存单例图片加载器。若应用上下文本身能创建加载器，则由应用创建；
 * 否则通过构建器创建。
 */
public final class ImageLoaderHolder {

    public static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();

    /**
     * Written only while holding the INSTANCE lock and never reset, so once set every caller gets
     * this same loader.
     */
    public static ImageLoader cachedImageLoader;

    public static ImageLoader getImageLoader(Context context) {
        ImageLoader existing = cachedImageLoader;
        if (existing == null) {
            synchronized (INSTANCE) {
                // 双重检查锁定
                existing = cachedImageLoader;
                if (existing == null) {
                    Context applicationContext = context.getApplicationContext();
                    // Only an application context that implements ImageLoaderFactory builds the loader itself;
                    // any other context falls back to the builder, which receives the caller's
                    // context.
                    ImageLoaderFactory asImageLoader = applicationContext instanceof ImageLoaderFactory ? (ImageLoaderFactory) applicationContext : null;
if (asImageLoader != null) {
                        // 由应用类创建加载器
                        existing = ((YouziApp) asImageLoader).newImageLoader();
                    } else {
                        // 通过构建器创建加载器
                        existing = new ImageLoader.Builder(context).build();
                    }
                    cachedImageLoader = existing;
                }
            }
        }
        return existing;
    }
}
