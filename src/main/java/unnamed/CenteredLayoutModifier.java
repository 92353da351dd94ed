/*
 * Measures the wrapped content and, when centering is on and the configured size is a positive
 * number, grows the reported width and height to at least that size in pixels. It also records
 * horizontal and vertical offsets that center the content inside that size. A negative configured
 * value is clamped to zero first, and NaN turns centering off. The offset map is kept in a field
 * and reused across measure passes.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CenteredLayoutModifier extends LayoutModifierBase implements LocalValueConsumer, LayoutModifierNode {

    /**
     * Created on the first centered pass with room for two entries and then overwritten in place
     * on later passes.
     */
    public LinkedHashMap alignmentLines;

    @Override
    public final MeasureResult measure(MeasureScope measureScope, Measurable measurable, long constraints) {
        AlignmentConfig config = (AlignmentConfig) ModifierLocals.get(this, AlignmentKeys.CONFIG);
        float padding = config.value;
        if (padding < 0.0f) {
            padding = 0.0f;
        }
        Placeable placeable = measurable.measure(constraints);
        boolean isCentered = this.centered
           && !Float.isNaN(padding)
           && AlignmentConfig.compare(padding, 0.0f) > 0;
        int dimension;
        if (Float.isNaN(padding)) {
            dimension = 0;
        } else {
            dimension = measureScope.roundToPx(padding);
        }
        int width = placeable.width;
        if (isCentered) {
            width = Math.max(width, dimension);
        }
        int height = placeable.height;
        if (isCentered) {
            height = Math.max(height, dimension);
        }
        if (isCentered) {
            LinkedHashMap lines = this.alignmentLines;
            if (lines == null) {
                lines = new LinkedHashMap(2);
                this.alignmentLines = lines;
            }
            // For example, dimension 48 and placeable width 20 give round(28 / 2) = 14; a
            // placeable wider than dimension gives a negative value, stored as 0.
            int horizontalOffset = Math.round((float)(dimension - placeable.width) / 2.0f);
            lines.put(AlignmentKeys.HORIZONTAL, horizontalOffset < 0 ? 0 : horizontalOffset);
            int verticalOffset = Math.round((float)(dimension - placeable.height) / 2.0f);
            lines.put(AlignmentKeys.VERTICAL, verticalOffset < 0 ? 0 : verticalOffset);
        }
        // When not centered, the empty map is passed, so offsets left in the field from an earlier
        // centered pass are not reported.
        Map lines = isCentered ? this.alignmentLines : null;
        if (lines == null) {
            lines = EmptyMap.INSTANCE;
        }
        return measureScope.layout(width, height, lines, new PlacementBlock(width, height, placeable));
    }
}
