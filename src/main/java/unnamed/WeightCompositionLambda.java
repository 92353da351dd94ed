/*
 * Captures every argument of a WeightComposables.render call so that the same call can be made
 * again later, each time with the Composer given to invoke. The second argument of invoke is only
 * checked for null; it does not affect the call.
 */
package unnamed;

public final class WeightCompositionLambda implements SuspendFunction2 {

    public final boolean enabled;
    public final Invocable modifier;
    public final ScaleConfig interactionSource;
    public final long width;
    public final ColorSet colors;
    public final ShapeSpec shape;
    public final BorderSpec border;
    public final long elevation;
    public final float alpha;
    public final PaddingSpec contentPadding;
    public final int changedFlags;
    public final int defaultFlags;

    public WeightCompositionLambda(boolean enabled,
                            Invocable modifier,
                            ScaleConfig interactionSource, long width,
                            ColorSet colors,
                            ShapeSpec shape,
                            BorderSpec border, long elevation,
                            float alpha,
                            PaddingSpec contentPadding,
                            int changedFlags,
                            int defaultFlags) {
        this.enabled = enabled;
        this.modifier = modifier;
        this.interactionSource = interactionSource;
        this.width = width;
        this.colors = colors;
        this.shape = shape;
        this.border = border;
        this.elevation = elevation;
        this.alpha = alpha;
        this.contentPadding = contentPadding;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Sets the lowest bit of the stored changed flags before IntHelper.updateChangedFlags
        // adjusts them; defaultFlags is passed through unchanged.
        int flags = IntHelper.updateChangedFlags(changedFlags | 1);
        WeightComposables.render(
                enabled,
                modifier,
                this.interactionSource, width, this.colors, this.shape, this.border,
                this.elevation, this.alpha, this.contentPadding,
                composer, flags, this.defaultFlags
        );
        // Returns Unit.INSTANCE because the function has no value to give back.
        return Unit.INSTANCE;
    }
}
