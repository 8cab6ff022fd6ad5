/*
 * Maps each Lifecycle.Event ordinal to a small case number: ON_RESUME maps to 1, ON_STOP to 2 and
 * every other event to 0.
 */
package app.player2;

// Ordinal lookup table for switches over lifecycle events
public abstract class SearchStateMapping {
    public static final int[] $SwitchMap$androidx$lifecycle$m_2;

    static {
        int[] ordinals = new int[androidx.lifecycle.Lifecycle.Event.values().length];
        // A missing constant raises NoSuchFieldError, which is caught and leaves its entry at 0.
        try {
            ordinals[androidx.lifecycle.Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[androidx.lifecycle.Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$m_2 = ordinals;
    }
}
