/*
 * Picks the Coil transition for a finished image load: a cross-fade of a fixed positive duration
 * for successful loads not served from memory cache, and no animation otherwise. Instances compare
 * and hash by duration and the cross-fade flag.
 */
package ui.transition;

import coil.decode.DataSource;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import coil.transition.Transition;
import coil.transition.TransitionTarget;

public final class CrossFadeFactory implements TransitionFactory {
	public final boolean crossFade;
	public final int durationMillis;

	public CrossFadeFactory(int durationMillis) {
		this.durationMillis = durationMillis;
		// crossFade is always false here and is handed unchanged to every CrossFadeTransition, so
		// two factories with the same duration are equal.
		this.crossFade = false;
		// The check runs after the fields are set, yet a zero or negative duration still fails
		// construction; 0 throws.
		if (durationMillis <= 0) {
			throw new IllegalArgumentException("durationMillis must be > 0.");
		}
	}

	@Override
    public final Transition build(TransitionTarget target, ImageResult result) {
		// Results other than SuccessResult, and SuccessResult results whose source is MEMORY_CACHE, get NoTransition
		// instead of a cross-fade.
		if (!(result instanceof SuccessResult)) {
			return new NoTransition(target, result);
		} else {
			return ((SuccessResult)result).getDataSource() == DataSource.MEMORY_CACHE ? new NoTransition(target, result) : new CrossFadeTransition(target, result, this.durationMillis, this.crossFade);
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
		int code = this.durationMillis;
		code = code * 31 + Boolean.hashCode(this.crossFade);
		return code;
	}
}
