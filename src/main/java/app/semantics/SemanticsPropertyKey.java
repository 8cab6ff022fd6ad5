/*
 * Names one semantics property and carries the policy used to merge its values. set writes a value
 * for this key into a receiver.
 */
package app.semantics;

import kotlin.jvm.functions.Function2;

public final class SemanticsPropertyKey {
    public final String name;
    public final Function2 mergePolicy;
    public boolean merging;

    public SemanticsPropertyKey(String name, Function2 mergePolicy) {
        this.name = name;
        this.mergePolicy = mergePolicy;
    }

    public SemanticsPropertyKey(String name) {
        // Without an explicit policy, the key uses MergePolicies.Default.
        this(name, MergePolicies.Default);
    }

    public SemanticsPropertyKey(String name, boolean merging, Function2 function2) {
        this(name, function2);
        // merging stays false unless this constructor sets it.
        this.merging = merging;
    }

    public final void set(SemanticsPropertyReceiver semanticsPropertyReceiver, Object obj) {
        semanticsPropertyReceiver.set(this, obj);
    }

    @Override
    public final String toString() {
        // Example: a key named Role prints as "AccessibilityKey: Role".
        return "AccessibilityKey: " + this.name;
    }
}
