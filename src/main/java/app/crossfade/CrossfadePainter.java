/*
 * Painter that fades from a start painter to an end painter over durationMillis, timed from the
 * first draw with SystemClock.uptimeMillis. Until the fade ends, each draw stores the
 * invalidations value plus one. Once the elapsed fraction reaches 1, start is dropped and later
 * draws show only end. Its reported size combines both painters' sizes. Each layer is scaled by
 * contentScale and centred in the draw area, using the alpha and colour filter held in state.
 */
package app.crossfade;

import A0.L_2;

import B0.P0_2;

import P.S_2;
import P.b0_2;
import P.c0_2;
import P.d_2;
import P.f0_2;

import android.os.SystemClock;

import h0.f_2;

import i0.l_2;

import k0.b_2;

import n0.c_2;

import y0.U_2;
import y0.j_2;

public final class CrossfadePainter extends c_2 {
    public final c0_2 invalidations;
    public final j_2 contentScale;
    public final int durationMillis;
    public final boolean allowFallback;
    /**
     * Not final: it is set to null once the fade finishes, after which h() treats its size as 0
     * and nothing is drawn for it.
     */
    public c_2 start;
    public final c_2 end;
    public final boolean reverse;
    public final b0_2 alpha;
    public final f0_2 colorFilter;
    /**
     * -1 means no frame has been drawn yet; the first draw stores the clock value here.
     */
    public long startTime = -1;
    /**
     * Once true, every draw takes the short path that draws only end.
     */
    public boolean finished;

    public CrossfadePainter(c_2 start, c_2 end, j_2 contentScale, int durationMillis, boolean reverse, boolean allowFallback) {
        this.start = start;
        this.end = end;
        this.contentScale = contentScale;
        this.durationMillis = durationMillis;
        this.reverse = reverse;
        this.allowFallback = allowFallback;
        invalidations = d_2.M(0);
        alpha = d_2.L(1.0f);
        colorFilter = d_2.O(null, S_2.i);
    }

    @Override
    public final void c(float value) {
        // The value given to c is kept in alpha and scales both layers on the next draw.
        alpha.h(value);
    }

    @Override
    public final void d(l_2 filter) {
        // The filter given to d is kept in state and passed to every layer's draw call.
        this.colorFilter.setValue(filter);
    }

    @Override
    public final long h() {
        // 9205357640488583168L stands for an unspecified size.
        long startSize = 0;
        if (start != null) {
            startSize = start.h();
        }
        // A missing painter counts as size 0, which passes the specified check.
        long endSize = end != null ? end.h() : 0;
        boolean startSpecified = startSize != 9205357640488583168L;
        boolean endSpecified = endSize != 9205357640488583168L;

        // Each component of the result is the larger of the two. Example: components (100, 50) and
        // (80, 60) give (100, 60).
        if (startSpecified && endSpecified) {
            return X2.c_2.c(Math.max(f_2.d(startSize), f_2.d(endSize)), Math.max(f_2.b(startSize), f_2.b(endSize)));
        }
        // If only one side is specified, allowFallback decides: true returns that side's size,
        // false returns unspecified. With neither side specified, the result is always
        // unspecified.
        return !allowFallback ? 9205357640488583168L : startSpecified ? startSize : endSpecified ? endSize : 9205357640488583168L;
    }

    @Override
    public final void i(L_2 drawScope) {
        // After the fade ends, only end is drawn, at the full current alpha.
        if (finished) {
            drawLayer(drawScope, end, alpha.g());
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // The clock starts at the first draw, not at construction, so a painter created early
        // still plays its whole fade.
        if (startTime == -1) {
            startTime = uptimeMillis;
        }
        // Example: durationMillis 300 and 150 ms elapsed give a fraction of 0.5; at 300 ms or
        // later the fraction reaches 1 and finished becomes true.
        float elapsedFraction = (float) (uptimeMillis - startTime) / durationMillis;
        float progress = X2.E_2.o(elapsedFraction, 0.0f, 1.0f);
        float endAlpha = progress * alpha.g();
        // Without reverse, the start layer keeps full alpha under the end layer fading in. With
        // reverse, start fades out as end fades in, so the two alphas always sum to the current
        // alpha.
        float startAlpha = reverse ? alpha.g() - endAlpha : alpha.g();
        // finished is set before drawing, so the final frame still draws both layers and then
        // skips the invalidation bump.
        finished = elapsedFraction >= 1.0f;
        drawLayer(drawScope, start, startAlpha);
        drawLayer(drawScope, end, endAlpha);
        // Dropping start makes later h() calls size the painter from end only.
        if (finished) {
            start = null;
        } else {
            invalidations.h(invalidations.g() + 1);
        }
    }

    public final void drawLayer(L_2 drawScope, c_2 painter, float layerAlpha) {
        // Missing painters and zero or negative alpha draw nothing.
        if (painter == null || layerAlpha <= 0.0f) {
            return;
        }

        b_2 drawContext = drawScope.d;
        long drawSize = drawContext.d();
        long painterSize = painter.h();
        // contentScale is used only when both sizes are specified and f_2.e returns false for
        // each; otherwise the painter is drawn at the full draw size.
        long scaledSize = painterSize != 9205357640488583168L && !f_2.e(painterSize) && drawSize != 9205357640488583168L && !f_2.e(drawSize) ? U_2.i(painterSize, contentScale.a(painterSize, drawSize)) : drawSize;
        f0_2 colorState = colorFilter;

        if (drawSize != 9205357640488583168L && !f_2.e(drawSize)) {
            // Centre the scaled painter inside the draw area.
            float dx = (f_2.d(drawSize) - f_2.d(scaledSize)) / 2.0f;
            float dy = (f_2.b(drawSize) - f_2.b(scaledSize)) / 2.0f;
            // The offsets are passed to q before drawing and their negatives after, so each layer
            // leaves the transform as it found it for the next layer.
            P0_2 transform = (P0_2) drawContext.e.f;
            transform.q(dx, dy, dx, dy);

            painter.g(drawScope, scaledSize, layerAlpha, (l_2) colorState.getValue());

            transform = (P0_2) drawContext.e.f;
            transform.q(-dx, -dy, -dx, -dy);
        } else {
            // Without a usable draw size, no offset is applied, and the painter draws at the draw
            // size from the origin.
            painter.g(drawScope, scaledSize, layerAlpha, (l_2) colorState.getValue());
        }
    }
}
