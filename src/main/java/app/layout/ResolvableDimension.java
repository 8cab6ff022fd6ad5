/*
 * A marker subtype of DimensionResolver that adds no methods of its own.
 */
package app.layout;

public interface ResolvableDimension extends DimensionResolver {
}
