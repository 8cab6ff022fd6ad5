/*
 * Continuation handed to k_2.a so that call can resume after it suspends; invokeSuspend stores the
 * resumed result and re-enters k_2.a with this same object.
 */
package app.image;

import android.graphics.Bitmap;

import E1.k_2;

import P1.a_2;
import P1.j_2;

import coroutines.c_2;

/**
 * 图片加载挂起流程的续体。
 */
public final class LoadImageContinuation extends c_2 {
    public int label;
    public Object result;
    public final k_2 loader;

    public a_2 request;
    public j_2 target;
    public NoOpImageListener listener;
    public Bitmap bitmap;
    public k_2 imageSource;


    public LoadImageContinuation(k_2 loader, c_2 completion) {
        super(completion);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label follows the Kotlin coroutine convention of marking a
        // resumed call rather than a fresh one.
        this.label |= Integer.MIN_VALUE;
        return k_2.a(this.loader, null, 0, this);
    }
}
