/*
 * Modifier element that creates a ClickableNode from an enabled flag and an owner function, and
 * updates an existing node in place with both. Equality uses the flag and the owner's identity,
 * and hashCode combines the owner's hash with the flag.
 */
package unnamed;

public final class NodeElement extends ElementBase implements NodeFactory {

    public final boolean enabled;
    public final UnaryFunction owner;

    public NodeElement(UnaryFunction owner, boolean enabled) {
        this.enabled = enabled;
        this.owner = owner;
    }

    @Override
    public final LayoutModifierBase createNode() {
        // The second constructor argument is always false for nodes made here.
        return new ClickableNode(enabled, false, owner);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NodeElement) {
                NodeElement node = (NodeElement) other;
                if (node.enabled == this.enabled && owner == node.owner) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final void updateNode(LayoutModifierBase phase) {
        // The node must be a ClickableNode, as createNode produces, or the cast throws.
        ClickableNode node = (ClickableNode) phase;
        node.enabled = enabled;
        node.action = this.owner;
    }

    @Override
    public final int hashCode() {
        return this.owner.hashCode() + Boolean.hashCode(this.enabled) * 31;
    }
}
