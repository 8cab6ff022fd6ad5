/*
 * Static table indexed by Lifecycle.Event ordinal: ON_RESUME gives 1, ON_PAUSE gives 2, and every
 * other event keeps the default 0.
 */
package app.cache.ui;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleMappings {
    // Maps lifecycle events to switch case numbers.
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] map = new int[Lifecycle.Event.values().length];
        // Each assignment is guarded so that an event missing from the runtime enum leaves its
        // slot at 0 instead of failing class initialisation.
        try {
            map[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
