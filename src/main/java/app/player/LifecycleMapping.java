/*
 * Sizing the table by Lifecycle.Event.values().length keeps every ordinal in range; ON_RESUME
 * reads 1, ON_STOP 2 and any other event 0.
 */
package app.player;

import androidx.lifecycle.Lifecycle;

// Switch table that maps lifecycle events to case labels.
public abstract class LifecycleMapping {

    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] table = new int[Lifecycle.Event.values().length];
        // If a constant is absent at runtime, NoSuchFieldError is swallowed and that entry stays
        // 0.
        try {
            table[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = table;
    }
}
