/*
 * Contract for turning a LoadImageContinuation into a size result, returned as a plain Object.
 */
package app.layout;

import app.image.LoadImageContinuation;

public interface DimensionResolver {
	Object resolve(final LoadImageContinuation o);
}
