/*
 * Draws the underlying content first and then, only when condition returns true, draws drawBlock
 * with drawParams on top, mirrored left to right about the canvas center inside a saved canvas
 * state when useLayer is set.
 */
package unnamed;

public final class ConditionalDrawAction implements ButtonRowUpdater {
    public final Invocable condition;
    public final boolean useLayer;
    public final DrawShape drawBlock;
    public final DrawStyle drawParams;

    public ConditionalDrawAction(Invocable condition, boolean useLayer, DrawShape drawBlock, DrawStyle drawParams) {
        this.condition = condition;
        this.useLayer = useLayer;
        this.drawBlock = drawBlock;
        this.drawParams = drawParams;
    }

    @Override
    public final Object invoke(final Object context) {
        ContentScope scope = (ContentScope) context;
        scope.drawContent();
        CanvasScope canvas = scope.drawScope;
        // The condition is evaluated on every invocation after the content is drawn, so the
        // content appears even when the extra shape is skipped.
        if (!(Boolean) condition.call()) {
            return UnitValue.INSTANCE;
        }
        if (useLayer) {
            long pivot = canvas.center();
            DrawState drawState = canvas.context;
            // The size is captured before the transform so that restore in finally puts back both
            // the canvas state and the size, even if drawing throws.
            long previousSize = drawState.size();
            drawState.canvas().save();
            try {
                // Mirror horizontally around the center
                ((TransformImpl) drawState.transform).scale(-1.0F, 1.0F, pivot);
                canvas.draw(drawBlock, drawParams);
            } finally {
                InlineHelpers.restore(drawState, previousSize);
            }
            return UnitValue.INSTANCE;
        }
        canvas.draw(drawBlock, drawParams);
        return UnitValue.INSTANCE;
    }
}
