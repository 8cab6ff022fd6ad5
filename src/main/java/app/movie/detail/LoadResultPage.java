/*
 * A LoadResult variant that carries one list of items. Equality, the hash and the string form all
 * come from that list, so two pages holding equal lists are equal.
 */
package app.movie.detail;

import java.util.ArrayList;

public final class LoadResultPage implements LoadResult {

    /**
     * The list is stored as passed, not copied, so later changes to it change this page's equals
     * and hashCode results.
     */
    public final ArrayList items;

    public LoadResultPage(ArrayList items) {
        this.items = items;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadResultPage)) {
            return false;
        }
        LoadResultPage page = (LoadResultPage) other;
        return this.items.equals(page.items);
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "Page(items=" + this.items + ")";
    }
}
