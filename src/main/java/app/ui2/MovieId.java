/*
 * Overlay route holding an integer id and compared by value; toString gives Movie(id=...).
 */
package app.ui2;

public final class MovieId implements OverlayRoute {
    public final int id;

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public final String toString() {
        return "Movie(id=" + this.id + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A MultiId with the same id never equals this, because the class must also match.
        if (!(other instanceof MovieId)) {
            return false;
        }
        return this.id == ((MovieId) other).id;
    }

    public MovieId(int id) {
        this.id = id;
    }
}
