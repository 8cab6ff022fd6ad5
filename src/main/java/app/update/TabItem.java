/*
 * A value type for a tab that pairs a label with an icon resource id; equality, hash and text form
 * use both fields.
 */
package app.update;

public final class TabItem {
    public final String label;
    public final int iconRes;

    public TabItem(final String label, final int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    /** The label, which HomeScreen reads as the tab's key. */
    public String getKey() {
        return label;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TabItem)) {
            return false;
        }
        final TabItem item = (TabItem) other;
        // A null label throws here, as it also does in hashCode.
        if (!this.label.equals(item.label)) {
            return false;
        }
        return this.iconRes == item.iconRes;
    }

    @Override
    public final int hashCode() {
        // The hash is the label hash times 31 plus the icon id; for example, a label hashing to 2
        // with icon 7 gives 62 + 7 = 69.
        final int result = label.hashCode() * 31;
        return Integer.hashCode(iconRes) + result;
    }

    @Override
    public final String toString() {
        return "TabItem(label=" + label + ", iconRes=" + iconRes + ")";
    }
}
