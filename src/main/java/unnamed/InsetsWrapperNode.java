/*
 * Wraps an inner PointerInputNode: layout passes pointer events to it and resetState cancels its
 * pointer input. Focus changes are recorded in pressed. getPadding returns pixel sizes rounded
 * using the layout node's density.
 */
package unnamed;

public final class InsetsWrapperNode extends WrapperNodeBase implements PointerInputHandler, FocusEventListener, PaddingProvider {
    public final PointerInputNode innerNode;
    public boolean pressed;
    public Task element;

    public InsetsWrapperNode(Task element) {
        this.element = element;
        NodeHandler contentFocusDelegate = new NodeHandler(this, (byte) 2);
        NoteListResult emptyEvent = PointerInputSupport.emptyEvent;
        // The inner node is registered with delegateTo before it is stored, and its handler refers
        // back to this node.
        PointerInputNode innerNode = new PointerInputNode(null, null, contentFocusDelegate);
        this.delegateTo(innerNode);
        this.innerNode = innerNode;
    }

    @Override
    public final void layout(NoteListResult constraints, SyncPhase level, long sessionData) {
        this.innerNode.handlePointerEvent(constraints, level, sessionData);
    }

    @Override
    public final void onFocusEvent(ModifierNodeState state) {
        this.pressed = state.isFocused();
    }

    @Override
    public final void resetState() {
        this.innerNode.cancelPointerInput();
    }

    @Override
    public final long getPadding() {
        DensityScale modifier = LayoutNodeUtils.requireLayoutNode(this).density;
        int defaultSize = LayoutConstants.defaultSize;
        int pressedScale = modifier.roundToPixels(10.0F);
        int iconSize = modifier.roundToPixels(40.0F);
        // Packs four values in this order: the rounded pixel sizes for 10 and 40, then the same
        // two again.
        return BoundsPacker.pack(pressedScale, iconSize, modifier.roundToPixels(10.0F), modifier.roundToPixels(40.0F));
    }
}
