/*
 * Maps a target and a Coil ImageResult to a Transition; NO_TRANSITION is a shared
 * NoTransitionFactory.
 */
package ui.transition;

import coil.request.ImageResult;
import coil.transition.Transition;
import coil.transition.TransitionTarget;

public interface TransitionFactory {
	Transition build(TransitionTarget target, ImageResult result);

	NoTransitionFactory NO_TRANSITION = new NoTransitionFactory();
}
