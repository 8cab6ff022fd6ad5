/*
 * A stateless ImageRequest.Listener whose success and error callbacks do nothing; one shared
 * INSTANCE is built in the static initializer.
 */
package app.image;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

/**
 * 空操作监听器。
 */
public final class NoOpImageListener implements ImageRequest.Listener {
    public static final NoOpImageListener INSTANCE;

    @Override
    public void onError(ImageRequest request, ErrorResult result) {
        // 空操作 (No-op)
    }

    @Override
    public void onSuccess(ImageRequest request, SuccessResult result) {
        // 空操作 (No-op)
    }

    static {
        // The implicit constructor stays public, so INSTANCE is shared only by convention.
        NoOpImageListener instance = new NoOpImageListener();
        INSTANCE = instance;
    }
}
