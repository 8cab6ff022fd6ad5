package ui.transition;

import F1.s_2;

import P1.k_2;

public interface TransitionFactory {
	Transition build(s_2 target, k_2 result);

	/**
	 * Shared instance that always builds a NoTransition, whatever the result.
	 */
	NoTransitionFactory NO_TRANSITION = new NoTransitionFactory();
}
