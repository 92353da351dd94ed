/*
 * Draws a descriptor onto a draw scope by choosing among rectangle, shape-outline and image paths,
 * and provides Compose helpers for a saveable ScrollState and a vertical scroll modifier chain.
 * Shape geometry is converted from left/top/right/bottom edges to a top-left point plus a size
 * before drawing.
 */
package unnamed;

public abstract class DrawUtils {

    // Positions and sizes are passed as two floats packed into one long.
    public static void drawShape(DrawScope drawScope, DescriptorTable descriptor, long color) {
        if (descriptor instanceof RectDescriptor) {
            SpecResult spec = ((RectDescriptor) descriptor).spec;
            float left = spec.left;
            float top = spec.top;
            // Left goes in the high 32 bits and top in the low 32; the mask stops a negative top's
            // sign extension from overwriting left.
            long topLeft = (long) Float.floatToRawIntBits(left) << 32 | Float.floatToRawIntBits(top) & 0xffffffffL;
            float width = spec.right - spec.left;
            float height = spec.bottom - spec.top;
            // Size is computed from the edges: left 10 and right 30 give a width of 20, and height
            // is derived the same way from top and bottom.
            drawScope.drawPrimitive(3, color, topLeft,
                (long) Float.floatToRawIntBits(width) << 32 | 0xffffffffL & Float.floatToRawIntBits(height));
            return;
        }
        DrawDefaults style = DrawDefaults.DEFAULT;

        boolean isShapeDescriptor = (descriptor instanceof ShapeDescriptor);
        if (isShapeDescriptor) {
            ShapeDescriptor desc = (ShapeDescriptor) descriptor;
            // A shape descriptor that carries an image is drawn as that image, and its shape
            // geometry is ignored.
            if (desc.image != null) {
                drawScope.drawImage(desc.image, color, style);
                return;
            }
            ShapeSpec spec = desc.shape;
            float sTop = spec.top;
            float sLeft = spec.left;
            // Only the high 32 bits of extra are read as a float, and that single value fills both
            // halves of the last argument to drawShapeOutline.
            float sWidth = Float.intBitsToFloat((int) (spec.extra >> 32));
            long topLeft = (long) Float.floatToRawIntBits(sLeft) << 32 | Float.floatToRawIntBits(sTop) & 0xffffffffL;
            float width = spec.right - sLeft;
            float height = spec.bottom - sTop;
            long size = (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL;
            long widthBits = Float.floatToRawIntBits(sWidth);
            drawScope.drawShapeOutline(color, topLeft, size,
                0xffffffffL & Float.floatToRawIntBits(sWidth) | widthBits << 32);
            return;
        }

        if ((descriptor instanceof ImageDescriptor)) {
            drawScope.drawImage(((ImageDescriptor) descriptor).image, color, style);
            return;
        }

        // Any descriptor that is not one of the three handled types ends up here.
        Checks.unreachable();
    }

    public static final ScrollState rememberDraggableState(Composer composer) {
        Object[] inputs = new Object[0];
        // A new KeyFactory is built when the composer reports a change for key 0 or when nothing
        // has been remembered yet, which is signalled by the EMPTY sentinel.
        boolean changed = composer.changed(0);
        Object value = composer.rememberedValue();
        // the initializer is cached in the composition and recreated when it changes
        if (changed || value == ComposerDefaults.EMPTY) {
            value = new KeyFactory(13);
            composer.updateRememberedValue(value);
        }
        Initializer initializer = (Initializer) value;
        // The empty inputs array adds no restore keys, and the state is saved and restored through
        // ScrollState.SAVER.
        return (ScrollState) SaverKt.rememberSaveable(inputs, ScrollState.SAVER, initializer, composer, 0);
    }

    public static ScaleConfig applyScrollModifier(final ScaleConfig modifier, final ScrollState state) {
        InteractionSource interactionSource = state.interactionSource;
        // The modifiers apply in this order: the composed identity modifier, then a vertical
        // SurfaceElement using the state's interaction source, then ScrollPositionElement bound to
        // the same state.
        return modifier.then(ComposedModifiers.composed(IdentityModifier.INSTANCE, ModifierDefaults.NO_OP)).then(new SurfaceElement(null, null, interactionSource, Orientation.Vertical, state, true, true)).then(new ScrollPositionElement(state));
    }
}
