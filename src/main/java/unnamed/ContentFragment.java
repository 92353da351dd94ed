/*
 * Modifier node that picks one of two painters and keeps a ContentDelegate in step with the layout
 * parameters. The isRtl field chooses alternateContent over contentPainter. refreshTarget
 * delegates the chosen painter's node while that node is detached and remembers it in
 * pendingContent. onAttach computes the layout flag, refreshes the target and creates the delegate
 * once. A change of the observed PainterScope, new parameters, or a change in the layout flag can
 * drop pendingContent, pick the painter again and push every parameter to the delegate.
 */
package unnamed;

public final class ContentFragment extends DelegatingNode implements LayoutModifier, ReadObserver {
    public ContentDelegate contentDelegate;
    public ContentPainter contentPainter;
    public PainterScope currentScope;
    public ContentPainter alternateContent;
    public ModifierNode pendingContent;
    public boolean isFixed;
    public DensitySpec density;
    public LayoutSpec layoutDirection;
    public boolean isLayoutRtl;
    public DragBehavior measureMode;
    public Orientation orientation;
    public boolean isRtl;

    public final void refreshTarget() {
        // pendingContent holds the node this instance delegated to. When it is set, it is only
        // re-delegated if it has since become detached.
        ModifierNode pending = this.pendingContent;
        if (pending == null) {
            if (this.isRtl) {
                QrCodeGuide.observeLayoutReads(this, new ReadObserverCallback(1, this));
            }
            ContentPainter painter = this.isRtl ? this.alternateContent : this.contentPainter;
            if (painter != null) {
                PainterNode painterNode = painter.node;
                // A painter node that is already attached is neither delegated nor remembered, so
                // pendingContent stays null.
                if (!painterNode.node.isAttached) {
                    delegate(painterNode);
                    this.pendingContent = painterNode;
                }
            }
        } else if (!((PainterNode) pending).node.isAttached) {
            delegate(pending);
        }
    }

    @Override
    public final boolean shouldAutoInvalidate() {
        return false;
    }

    @Override
    public final void onAttach() {
        this.isLayoutRtl = isRtlLayout();
        refreshTarget();
        // The delegate is built once, on the first attach. Later attaches reuse it, and changes
        // reach it through update.
        if (this.contentDelegate == null) {
            ContentDelegate contentScaleDelegate = new ContentDelegate(this.isRtl ? this.alternateContent : this.contentPainter, this.density, this.layoutDirection, this.orientation, this.measureMode, this.isFixed, this.isLayoutRtl);
            delegate(contentScaleDelegate);
            this.contentDelegate = contentScaleDelegate;
        }
    }

    @Override
    public final void onDetach() {
        // pendingContent is undelegated but not cleared, so refreshTarget on the next attach
        // delegates it again if it is detached.
        ModifierNode pendingDelegate = this.pendingContent;
        if (pendingDelegate != null) {
            undelegate(pendingDelegate);
        }
    }

    @Override
    public final void onObservedReadsChanged() {
        PainterScope newScope = (PainterScope) LocalReader.currentValueOf(this, PainterLocals.key);
        // Runs only when the PainterScope actually changes. Clearing alternateContent and
        // pendingContent makes refreshTarget pick and delegate a painter afresh.
        if (!Intrinsics.areEqual(newScope, this.currentScope)) {
            this.currentScope = newScope;
            this.alternateContent = null;
            ModifierNode pendingDelegate = this.pendingContent;
            if (pendingDelegate != null) {
                undelegate(pendingDelegate);
            }
            this.pendingContent = null;
            refreshTarget();
            ContentDelegate delegate = this.contentDelegate;
            if (delegate != null) {
                DragBehavior measureMode = this.measureMode;
                Orientation orientation = this.orientation;
                ContentPainter painter = this.isRtl ? this.alternateContent : this.contentPainter;
                boolean isAllContentVisible = this.isFixed;
                boolean isRtlAsConfigured = this.isLayoutRtl;
                delegate.update(painter, this.density, this.layoutDirection, orientation, measureMode, isAllContentVisible, isRtlAsConfigured);
            }
        }
    }

    public final void updateParams(ContentPainter painter, DensitySpec density, LayoutSpec layoutDirection, Orientation orientation, DragBehavior measureMode, boolean isRtl, boolean isFixed) {
        this.measureMode = measureMode;
        this.orientation = orientation;
        boolean shouldInvalidateRtl = false;
        if (this.isRtl != isRtl) {
            this.isRtl = isRtl;
            shouldInvalidateRtl = true;
        }
        boolean shouldInvalidatePainter = false;
        if (!Intrinsics.areEqual(this.contentPainter, painter)) {
            this.contentPainter = painter;
            shouldInvalidatePainter = true;
        }
        // Because && binds tighter than ||, a new contentPainter while isRtl is true does not
        // reset the target, since alternateContent is the one in use.
        if (shouldInvalidateRtl || shouldInvalidatePainter && !isRtl) {
            ModifierNode pendingDelegate = this.pendingContent;
            if (pendingDelegate != null) {
                undelegate(pendingDelegate);
            }
            this.pendingContent = null;
            refreshTarget();
        }
        this.isFixed = isFixed;
        this.density = density;
        this.layoutDirection = layoutDirection;
        // Recomputed after orientation is assigned above, because isRtlLayout reads orientation.
        this.isLayoutRtl = isRtlLayout();
        ContentDelegate delegate = this.contentDelegate;
        if (delegate != null) {
            delegate.update(this.isRtl ? this.alternateContent : this.contentPainter, density, layoutDirection, orientation, measureMode, isFixed, this.isLayoutRtl);
        }
    }

    /**
     * Returns false only when the node is attached, its layout direction is Rtl, and orientation
     * is not Vertical. A detached node counts as Ltr, so it returns true.
     */
    public final boolean isRtlLayout() {
        LayoutDirection direction;
        if (this.isAttached) {
            direction = NodeUtils.requireLayoutNode(this).layoutDirection;
        } else {
            direction = LayoutDirection.Ltr;
        }
        if (direction != LayoutDirection.Rtl || this.orientation == Orientation.Vertical) {
            return true;
        }
        return false;
    }

    @Override
    public final void onLayoutChanged() {
        boolean isRtlLayout = isRtlLayout();
        // Acts only when the computed flag flips. It then reruns updateParams with the current
        // fields, which stores the new flag and pushes it to the delegate.
        if (this.isLayoutRtl != isRtlLayout) {
            this.isLayoutRtl = isRtlLayout;
            DragBehavior measureMode = this.measureMode;
            Orientation orientation = this.orientation;
            ContentPainter painter = this.isRtl ? this.alternateContent : this.contentPainter;
            boolean isFixed = this.isFixed;
            updateParams(painter, this.density, this.layoutDirection, orientation, measureMode, this.isRtl, isFixed);
        }
    }
}
