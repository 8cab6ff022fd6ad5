/*
 * An immutable, strictly positive pixel size whose equality, hash and text form all come straight
 * from its pixel count.
 */
package app.layout;

import dimension.DimensionBase;

public final class PixelDimension extends DimensionBase {
    public final int px;

    public PixelDimension(final int px) {
        super();
        this.px = px;
        // Zero and negatives are rejected, so no instance with px of 0 or less ever leaves the
        // constructor.
        if (px <= 0) throw new IllegalArgumentException("px must be > 0.");
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        return (other instanceof PixelDimension dim) && this.px == dim.px;
    }

    @Override
    public final int hashCode() {
        return this.px;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.px);
    }
}
