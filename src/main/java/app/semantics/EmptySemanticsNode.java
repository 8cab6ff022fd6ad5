package app.semantics;

import nodes.SemanticsModifierNode;

import modifier.ModifierNode;

/**
 * Semantics node that adds no properties to the receiver.
 */
public final class EmptySemanticsNode extends ModifierNode implements SemanticsModifierNode {
    @Override // nodes.SemanticsModifierNode
    public final void applySemantics(SemanticsPropertyReceiver semanticsPropertyReceiver) {
    }
}
