package ui.transition;

import F1.s_2;

import P1.k_2;
import P1.e_2;
import P1.p_2;

import A1.c_2;

import android.graphics.drawable.Drawable;

public final class NoTransition implements Transition {
	public final k_2 result;
	public final s_2 target;

	public NoTransition(s_2 target, k_2 result) {
		this.target = target;
		this.result = result;
	}

	@Override
	public final void transition() {
		k_2 result = this.result;
		boolean isLoad = result instanceof p_2;

        // Only p_2 and e_2 are accepted; any other result throws c_2. Each branch throws on a null
        // target via getClass().
        if (isLoad) {
            p_2 loadResult = (p_2) result;
            Drawable drawable = loadResult.a;
            this.target.getClass();
        } else if (result instanceof e_2) {
            e_2 loadError = (e_2) result;
            Drawable errorDrawable = loadError.a;
            this.target.getClass();
        } else {
            throw new c_2();
        }
	}
}
