/*
 * Builds a cached border drawing: it reads the current width from the draw-cache scope, makes a
 * shape whose radius is half that width, and hands onClick, enabled, the shape and a colour lambda
 * to a BorderPainter.
 */
package unnamed;

public final class BorderDrawer implements Callback {
    public final long color;
    public final Task onClick;
    public final boolean enabled;

    public BorderDrawer(long color, Task onClick, boolean enabled) {
        this.color = color;
        this.onClick = onClick;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawCacheScope scope = (DrawCacheScope) obj;
        // The width is packed into the upper 32 bits of the size
        float width = Float.intBitsToFloat((int) (scope.cacheParams.getSize() >> 32));
        // For example, width 40 gives radius 20.
        DrawShape shape = DrawHelpers.shapeWithRadius(scope, width / 2.0F);
        ColorLambda colorLambda = new ColorLambda(5, this.color);
        BorderPainter content = new BorderPainter(this.onClick, this.enabled, shape, colorLambda);
        return scope.drawWith(content);
    }
}
