/*
 * A stateless resolver that answers every request with the unspecified size and ignores the
 * continuation it is given.
 */
package app.layout;

import app.image.LoadImageContinuation;

public final class DefaultDimensionResolver implements DimensionResolver {
	@Override
	public final Object resolve(final LoadImageContinuation cont) {
		return SizeValue.UNSPECIFIED;
	}

	/**
	 * Instances carry no state, so any two compare equal and share the hash of the unspecified
	 * size.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this == other) return true;
		return other instanceof DefaultDimensionResolver;
	}

	@Override
	public final int hashCode() {
		return SizeValue.UNSPECIFIED.hashCode();
	}
}
