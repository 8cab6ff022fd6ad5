/*
 * Compose dispose handler that first gives null to the function stored in callback and then
 * releases the controller. Every kind follows the same path.
 */
package app.cache.ui;

import app.player.ExoPlayerHolder;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class ReleaseCallback implements DisposableEffectResult {
    public final int kind;
    public final MutableState callback;
    public final ExoPlayerHolder controller;

    public ReleaseCallback(MutableState callback, ExoPlayerHolder controller, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default:
                ((Function1) this.callback.getValue()).invoke(null);
                // The callback has already received null when release() runs, so it is told before
                // the controller is released.
                this.controller.release();
                break;
        }
    }
}
