package app.cache.ui;

import J2.ExoPlayerHolder;

import P.F_2;
import P.Y_2;

import kotlin.jvm.functions.Function1;

public final class ReleaseCallback implements F_2 {
    public final int kind;
    public final Y_2 callback;
    public final ExoPlayerHolder controller;

    public ReleaseCallback(Y_2 callback, ExoPlayerHolder controller, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public final void a() {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default:
                ((Function1) this.callback.getValue()).invoke(null);
                this.controller.release();
                break;
        }
    }
}
