/*
 * Node element carrying seven surface settings: create copies them into a new ContentFragment,
 * update pushes them into an existing one through updateParams, and equals and hashCode cover all
 * seven, so elements with equal settings compare equal.
 */
package unnamed;

final class SurfaceElement extends NodeElement {
    public final BorderStyle border;
    public final boolean enabled;
    public final InteractionSourceRef interactionSource;
    public final LayoutOrientation orientation;
    public final boolean pressed;
    public final SurfaceState state;
    public final SurfaceColors colors;

    public SurfaceElement(BorderStyle border, InteractionSourceRef interactionSource, SurfaceColors colors, LayoutOrientation orientation, SurfaceState state, boolean enabled, boolean pressed) {
        this.state = state;
        this.orientation = orientation;
        this.enabled = enabled;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.pressed = pressed;
        this.border = border;
    }

    @Override
    public final LayoutModifierBase create() {
        ContentFragment contentFragment = new ContentFragment();
        // Values are copied by position, not by name: state goes to measureMode, enabled to
        // isFixed, interactionSource to density, colors to layoutDirection, pressed to isRtl and
        // border to contentPainter.
        contentFragment.measureMode = this.state;
        contentFragment.orientation = this.orientation;
        contentFragment.isFixed = this.enabled;
        contentFragment.density = this.interactionSource;
        contentFragment.layoutDirection = this.colors;
        contentFragment.isRtl = this.pressed;
        contentFragment.contentPainter = this.border;
        return contentFragment;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SurfaceElement surfaceElement = (SurfaceElement) obj;
        // orientation is compared by reference, the other objects by IntrinsicChecks.areEqual and
        // the booleans by value.
        if (IntrinsicChecks.areEqual(this.state, surfaceElement.state) && this.orientation == surfaceElement.orientation && this.enabled == surfaceElement.enabled && IntrinsicChecks.areEqual(this.interactionSource, surfaceElement.interactionSource) && IntrinsicChecks.areEqual(this.colors, surfaceElement.colors) && this.pressed == surfaceElement.pressed && IntrinsicChecks.areEqual(this.border, surfaceElement.border)) {
            return true;
        }
        return false;
    }

    /**
     * Here pressed is passed before enabled, the reverse of the constructor's order.
     */
    @Override
    public final void update(LayoutModifierBase modifierNode) {
        ((ContentFragment) modifierNode).updateParams(this.border, this.interactionSource, this.colors, this.orientation, this.state, this.pressed, this.enabled);
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // state and orientation are dereferenced directly and must be non-null; hashBoolean is
        // applied first with enabled and then with the literal false.
        int c = StringFormatter.hashBoolean(StringFormatter.hashBoolean((this.orientation.hashCode() + (this.state.hashCode() * 31)) * 31, 31, this.enabled), 31, false);
        int i = 0;
        InteractionSourceRef interactionSource = this.interactionSource;
        if (interactionSource != null) {
            hashCode = interactionSource.hashCode();
        } else {
            hashCode = 0;
        }
        int i2 = (c + hashCode) * 31;
        SurfaceColors colors = this.colors;
        if (colors != null) {
            i = colors.hashCode();
        }
        // 961 is 31 squared, which advances the hash two positions at once before pressed is
        // folded in; a null interactionSource, colors or border contributes 0.
        int c2 = StringFormatter.hashBoolean((i2 + i) * 961, 31, this.pressed);
        BorderStyle border = this.border;
        return c2 + (border != null ? border.hashCode() : 0);
    }
}
