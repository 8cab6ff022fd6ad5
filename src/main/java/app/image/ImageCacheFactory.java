/*
 * Produces a cache object on each a() call, chosen by kind. Kind 0 builds a new object from the
 * holder's Context every time. Any other kind returns the H1.i_2 held in the static S1.i_2.b,
 * building and storing it on the first call that finds it null.
 */
package app.image;

import D0.b_2;
import Y3.y_2;
import h3.l_2;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 按 kind 创建缓存：0 为内存缓存，其余为共享的磁盘缓存。
 */
public final class ImageCacheFactory implements j3.a_2 {
    public final int kind;
    public final b_2 contextHolder;

    public /* synthetic */ ImageCacheFactory(b_2 imageLoaderImplHolder, int i) {
        this.kind = i;
        this.contextHolder = imageLoaderImplHolder;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                return new N1.a_2((Context) this.contextHolder.a).a();
            default:
                b_2 holder = this.contextHolder;
                Context context = (Context) holder.a;
                H1.i_2 it;
                // Checking and setting S1.i_2.b under the S1.i_2.a lock stops two threads from
                // each building one.
                synchronized (S1.i_2.a) {
                    it = S1.i_2.b;
                    if (it == null) {
                        H1.a_2 directory = new H1.a_2();
                        Bitmap.Config config = S1.e_2.a;
                        File cacheDir = context.getCacheDir();
                        // getCacheDir can return null; throwing here stops the build before any
                        // path is derived from it.
                        if (cacheDir == null) {
                            throw new IllegalStateException("cacheDir == null");
                        }
                        cacheDir.mkdirs();

                        File imageCacheDir = l_2.P("image_cache", cacheDir);
                        String separator = y_2.e;
                        directory.a = A.e_2.u(imageCacheDir);
                        it = directory.a();
                        S1.i_2.b = it;
                    }
                }
                return it;
        }
    }
}
