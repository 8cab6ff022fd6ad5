package app.semantics;

import nodes.SemanticsModifierNode;

import modifier.ModifierNode;

import kotlin.jvm.functions.Function1;

/**
 * Semantics node whose properties come entirely from action. enabled decides whether descendant
 * semantics are merged.
 */
public final class SemanticsBlockNode extends ModifierNode implements SemanticsModifierNode {
    public boolean enabled;
    public Function1 action;

    /**
     * Never clears descendant semantics.
     */
    @Override // nodes.SemanticsModifierNode
    public final boolean shouldClearDescendantSemantics() {
        return false;
    }

    @Override // nodes.SemanticsModifierNode
    public final boolean shouldMergeDescendantSemantics() {
        return this.enabled;
    }

    /**
     * action must be assigned before semantics are applied, or this call throws
     * NullPointerException.
     */
    @Override // nodes.SemanticsModifierNode
    public final void applySemantics(SemanticsPropertyReceiver semanticsPropertyReceiver) {
        this.action.invoke(semanticsPropertyReceiver);
    }
}
