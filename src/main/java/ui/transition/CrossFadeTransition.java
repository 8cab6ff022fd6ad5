package ui.transition;

import coil.drawable.CrossfadeDrawable;
import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import coil.size.Scale;
import coil.transition.Transition;
import coil.transition.TransitionTarget;

import kotlin.NoWhenBranchMatchedException;

import android.graphics.drawable.Drawable;

public final class CrossFadeTransition implements Transition {
	public final boolean crossFade;
	public final int durationMillis;
	public final ImageResult result;
	public final TransitionTarget target;

	public CrossFadeTransition(TransitionTarget target, ImageResult result, int durationMillis, boolean crossFade) {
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
		ImageResult result = this.result;
		Drawable drawable = result.getDrawable();
		Scale scale = result.getRequest().getScale();
		boolean isLoad = result instanceof SuccessResult;
		// The fade-start flag is true unless result is a SuccessResult whose placeholder was cached.
		// The start drawable is the target's current drawable.
		CrossfadeDrawable crossfade = new CrossfadeDrawable(this.target.getDrawable(), drawable, scale, this.durationMillis, !isLoad || !((SuccessResult)result).isPlaceholderCached(), this.crossFade);
		// Results that are neither SuccessResult nor ErrorResult throw NoWhenBranchMatchedException,
		// after the CrossfadeDrawable is built.
		if (isLoad) {
			this.target.onSuccess(crossfade);
		} else if (result instanceof ErrorResult) {
			this.target.onError(crossfade);
		} else {
			throw new NoWhenBranchMatchedException();
		}
	}
}
