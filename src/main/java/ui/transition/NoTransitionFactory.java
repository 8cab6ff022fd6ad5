/*
 * Builds a NoTransition for every request; since it holds no state, any two instances are equal,
 * and hashCode comes from the class so they also hash alike.
 */
package ui.transition;

import coil.request.ImageResult;
import coil.transition.Transition;
import coil.transition.TransitionTarget;

public final class NoTransitionFactory implements TransitionFactory {
	@Override
	public final Transition build(TransitionTarget target, ImageResult result) {
		return new NoTransition(target, result);
	}

	@Override
	public final boolean equals(Object other) {
		return other instanceof NoTransitionFactory;
	}

	@Override
	public final int hashCode() {
		return NoTransitionFactory.class.hashCode();
	}
}
