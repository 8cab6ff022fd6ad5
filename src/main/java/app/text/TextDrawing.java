/*
 * Draws a text's runs in list order and maps float alpha values onto a TextPaint.
 */
package app.text;

import J0.n_2;
import J0.p_2;

import android.text.TextPaint;

import i0.O_2;
import i0.o_2;
import i0.q_2;

import java.util.ArrayList;

public abstract class TextDrawing {
	public static final TextOptions DEFAULT_OPTIONS = new TextOptions(false);

	public static final void drawRuns(n_2 text, q_2 coverPaintState, o_2 drawTarget, float alpha, O_2 layoutDirection, U0.j_2 textRange, k0.e_2 density, int mode) {
		ArrayList lines = text.h;
		int lineSize = lines.size();

		for(int lineCount = 0; lineCount < lineSize; ++lineCount) {
			p_2 textRun = (p_2)lines.get(lineCount);
			textRun.a.g(coverPaintState, drawTarget, alpha, layoutDirection, textRange, density, mode);
			// After each run is drawn, coverPaintState.g gets 0 and that run's a.b() value before
			// the next run is drawn.
			coverPaintState.g(0.0F, textRun.a.b());
		}
	}

	public static final void applyAlpha(TextPaint textPaint, float alpha) {
		if (!Float.isNaN(alpha)) {
			if (alpha < 0.0F) {
				alpha = 0.0F;
			}

			// Alpha is clamped to 0..1, then scaled and rounded: 0.5 gives 128, 1.7 gives 255,
			// -0.2 gives 0; NaN leaves the paint untouched.
			textPaint.setAlpha(Math.round((alpha > 1.0F ? 1.0F : alpha) * 255));
		}
	}
}
