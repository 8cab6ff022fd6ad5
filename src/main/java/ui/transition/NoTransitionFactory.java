package ui.transition;

import F1.s_2;

import P1.k_2;

public final class NoTransitionFactory implements TransitionFactory {
	@Override
	public final Transition build(s_2 target, k_2 result) {
		return new NoTransition(target, result);
	}

	@Override
	public final boolean equals(Object other) {
		// All instances are interchangeable, so any two are equal and share the class's hash.
		return other instanceof NoTransitionFactory;
	}

	@Override
	public final int hashCode() {
		return NoTransitionFactory.class.hashCode();
	}
}
