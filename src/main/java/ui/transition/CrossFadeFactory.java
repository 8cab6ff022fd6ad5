package ui.transition;

import F1.s_2;

import P1.k_2;
import P1.p_2;

import G1.f_2;

public final class CrossFadeFactory implements TransitionFactory {
	public final boolean crossFade;
	public final int durationMillis;

	public CrossFadeFactory(int durationMillis) {
		this.durationMillis = durationMillis;
		// crossFade is always false in instances built by this constructor.
		this.crossFade = false;
		// Zero or negative durations are rejected here, so built transitions never receive them.
		if (durationMillis <= 0) {
			throw new IllegalArgumentException("durationMillis must be > 0.");
		}
	}

	@Override
    public final Transition build(s_2 target, k_2 result) {
		// Results other than p_2, and p_2 results whose source is MEMORY_CACHE, get NoTransition
		// instead of a cross-fade.
		if (!(result instanceof p_2)) {
			return new NoTransition(target, result);
		} else {
			return ((p_2)result).c == f_2.MEMORY_CACHE ? new NoTransition(target, result) : new CrossFadeTransition(target, result, this.durationMillis, this.crossFade);
		}
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof CrossFadeFactory) {
			CrossFadeFactory its = (CrossFadeFactory)other;
			return this.durationMillis == its.durationMillis && this.crossFade == its.crossFade;
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Uses the same two fields as equals, keeping the two methods consistent.
		int code = this.durationMillis;
		code = code * 31 + Boolean.hashCode(this.crossFade);
		return code;
	}
}
