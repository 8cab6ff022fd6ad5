/*
 * Applies a finished Coil image result to its target at once, with no animation: a success
 * delivers its drawable through onSuccess, an error its drawable through onError. CrossFadeFactory
 * and NoTransitionFactory create it.
 */
package ui.transition;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import coil.transition.Transition;
import coil.transition.TransitionTarget;

import kotlin.NoWhenBranchMatchedException;

import android.graphics.drawable.Drawable;

public final class NoTransition implements Transition {
	public final ImageResult result;
	public final TransitionTarget target;

	public NoTransition(TransitionTarget target, ImageResult result) {
		this.target = target;
		this.result = result;
	}

	@Override
	public final void transition() {
		ImageResult result = this.result;
		boolean isLoad = result instanceof SuccessResult;

        // Only SuccessResult and ErrorResult are accepted; any other result throws
        // NoWhenBranchMatchedException. Each branch throws on a null target via getClass().
        if (isLoad) {
            SuccessResult loadResult = (SuccessResult) result;
            // Both branches read the drawable from the concrete result type after casting, then
            // make exactly one target callback per transition() call.
            Drawable drawable = loadResult.getDrawable();
            this.target.getClass();
            this.target.onSuccess(drawable);
        } else if (result instanceof ErrorResult) {
            ErrorResult loadError = (ErrorResult) result;
            Drawable errorDrawable = loadError.getDrawable();
            this.target.getClass();
            this.target.onError(errorDrawable);
        } else {
            throw new NoWhenBranchMatchedException();
        }
	}
}
