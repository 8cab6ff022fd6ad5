package ui.transition;

import F1.s_2;

import P1.k_2;
import P1.e_2;
import P1.p_2;

import A1.c_2;

import android.graphics.drawable.Drawable;

public final class CrossFadeTransition implements Transition {
	public final boolean crossFade;
	public final int durationMillis;
	public final k_2 result;
	public final s_2 target;

	public CrossFadeTransition(s_2 target, k_2 result, int durationMillis, boolean crossFade) {
		this.target = target;
		this.result = result;
		this.durationMillis = durationMillis;
		this.crossFade = crossFade;
		if (durationMillis <= 0) {
			throw new IllegalArgumentException("durationMillis must be > 0.");
		}
	}

	@Override
	public final void transition() {
		// Throws NullPointerException early when target is null.
		this.target.getClass();
		k_2 result = this.result;
		Drawable drawable = result.a();
		Q1.f_2 scale = result.b().x;
		boolean isLoad = result instanceof p_2;
		// The fourth flag is true unless result is a p_2 whose g is set.
		new I1.a_2(drawable, scale, this.durationMillis, !isLoad || !((p_2)result).g, this.crossFade);
		// Results that are neither p_2 nor e_2 throw c_2, after the I1.a_2 object is built.
		if (isLoad || result instanceof e_2) {
			;
		} else {
			throw new c_2();
		}
	}
}
