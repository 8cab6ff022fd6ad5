/*
 * Turns an in-memory payload into a decode result for the image loader, choosing the path by the
 * kind given at construction: 0 wraps a Bitmap, 1 writes a ByteBuffer into a new Y3.h wrapped in
 * G1.p_2, and any other value treats the payload as a Drawable. Every path finishes at once and
 * returns its result object directly, never using the continuation, and every result carries
 * G1.f_2.MEMORY. The request's field a supplies the Context whose resources back each
 * BitmapDrawable created here.
 */
package app.imageload;

import app.cache.ui2.ComposeUtilsKt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

import P1.n_2;
import Y3.h;

public final class ImageDecoder implements Decoder2 {

    public final Object data;
    public final n_2 request;
    /**
     * Must match the payload's runtime type; a mismatch, such as kind 0 with a ByteBuffer, fails
     * with ClassCastException at the cast.
     */
    public final int kind;

    public ImageDecoder(Object data, n_2 request, int kind) {
        this.kind = kind;
        this.data = data;
        this.request = request;
    }

    @Override
    public final Object decode(Continuation continuation) {
        int l = kind;
        G1.f_2 ds = G1.f_2.MEMORY;
        n_2 req = request;
        Object payload = data;

        switch (l) {
            case 0: {
                // Bitmap branch
                Bitmap bmp = (Bitmap) payload;
                Resources res = req.a.getResources();
                BitmapDrawable drawable = new BitmapDrawable(res, bmp);
                return new DecodeResult(drawable, false, ds);
            }

            case 1: {
                // ByteBuffer branch
                ByteBuffer buf = (ByteBuffer) payload;
                h source;
                // The finally runs even if the write throws, so the caller's buffer is left at
                // position 0 either way.
                try {
                    source = new h();
                    source.write(buf);
                } finally {
                    // rewind the buffer after copying it
                    ((Buffer) buf).position(0);
                }
                Context ctx = req.a;
                G1.p_2 ps = new G1.p_2(source, null);
                return new SourceResult(ps, null, ds);
            }

            default: {
                // Drawable branch
                Drawable d = (Drawable) payload;
                boolean drawableToBitmap;
                Bitmap.Config config = S1.e_2.a;
                // Only VectorDrawable and C1.a_2 instances are converted to a Bitmap; any other
                // drawable is returned as given and the second DecodeResult argument stays false.
                if (d instanceof VectorDrawable || d instanceof C1.a_2) {
                    drawableToBitmap = true;
                } else {
                    drawableToBitmap = false;
                }
                Drawable out = d;
                if (drawableToBitmap) {
                    // vector drawables are rasterised with the request's options
                    Bitmap bmp = ComposeUtilsKt.drawableToBitmap(
                            d,
                            req.b,
                            req.d,
                            req.e,
                            req.f);

                    Resources res = req.a.getResources();
                    out = new BitmapDrawable(res, bmp);
                }

                return new DecodeResult(out, drawableToBitmap, ds);
            }
        }
    }
}
