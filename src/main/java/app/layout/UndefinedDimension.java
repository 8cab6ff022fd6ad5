/*
 * A stateless dimension meaning no size is defined, with UNDEFINED as its shared instance.
 */
package app.layout;

import dimension.DimensionBase;

public final class UndefinedDimension extends DimensionBase {

	public static final UndefinedDimension UNDEFINED = new UndefinedDimension();

	@Override
	public final String toString() {
		return "Dimension.Undefined";
	}
}
