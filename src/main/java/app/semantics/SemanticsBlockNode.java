/*
 * Semantics modifier node that applies its properties by running the action block on the receiver.
 * It merges descendant semantics when enabled is true and never clears them.
 */
package app.semantics;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.SemanticsModifierNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class SemanticsBlockNode extends Modifier.Node implements SemanticsModifierNode {
    /**
     * Read on each getShouldMergeDescendantSemantics call, so its current value decides merging.
     */
    public boolean enabled;
    public Function1 action;

    @Override // androidx.compose.ui.node.SemanticsModifierNode
    public final boolean getShouldClearDescendantSemantics() {
        return false;
    }

    @Override // androidx.compose.ui.node.SemanticsModifierNode
    public final boolean getShouldMergeDescendantSemantics() {
        return this.enabled;
    }

    @Override // androidx.compose.ui.node.SemanticsModifierNode
    public final void applySemantics(SemanticsPropertyReceiver semanticsPropertyReceiver) {
        // action must be set before semantics are applied, because it is invoked without a null
        // check.
        this.action.invoke(semanticsPropertyReceiver);
    }
}
