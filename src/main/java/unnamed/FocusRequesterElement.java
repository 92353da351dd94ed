/*
 * Ties a FocusRequestNode to a FocusRequestHandle, whose nodes collection lists registered nodes.
 * create points a new node at the handle, update moves an existing node onto it, and equality and
 * hashing use only the handle.
 */
package unnamed;

final class FocusRequesterElement extends NodeElement {
    public final FocusRequestHandle focusRequester;

    public FocusRequesterElement(FocusRequestHandle focusRequester) {
        this.focusRequester = focusRequester;
    }

    @Override
    public final LayoutModifierBase create() {
        FocusRequestNode node = new FocusRequestNode();
        node.requester = this.focusRequester;
        return node;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FocusRequesterElement)) {
            return false;
        }
        FocusRequesterElement focusRequesterElement = (FocusRequesterElement) obj;
        return IntrinsicChecks.areEqual(this.focusRequester, focusRequesterElement.focusRequester);
    }

    @Override
    public final void update(LayoutModifierBase modifierNode) {
        // Removes the node from its old handle before reassigning requester; in the reverse order
        // it would stay registered with the old handle. Any other node type throws
        // ClassCastException.
        FocusRequestNode node = (FocusRequestNode) modifierNode;
        node.requester.nodes.remove(node);
        FocusRequestHandle requester = this.focusRequester;
        node.requester = requester;
        requester.nodes.add(node);
    }

    @Override
    public final int hashCode() {
        return this.focusRequester.hashCode();
    }

    @Override
    public final String toString() {
        return "FocusRequesterElement(focusRequester=" + this.focusRequester + ")";
    }
}
