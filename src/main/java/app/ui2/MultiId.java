/*
 * Overlay route holding an integer id and compared by value; toString gives Multi(id=...).
 */
package app.ui2;

public final class MultiId implements OverlayRoute {
    public final int id;

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public final String toString() {
        return "Multi(id=" + this.id + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A MovieId with the same id never equals this, because the class must also match.
        if (!(other instanceof MultiId)) {
            return false;
        }
        return this.id == ((MultiId) other).id;
    }

    public MultiId(int id) {
        this.id = id;
    }
}
