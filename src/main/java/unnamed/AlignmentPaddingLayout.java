/*
 * Measures a single child and, when `p0` is set and a positive size `f` is resolved, enlarges the
 * child's width and height to at least that size. It records in two alignment-line entries how far
 * the child must be offset to sit centered in the extra space. The map is created once on first
 * need and its entries are overwritten on each enlarging pass.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AlignmentPaddingLayout extends fb2 implements vf0, ev1 {

    public LinkedHashMap alignmentLines;

    @Override
    public final i82 e(j82 measure, d82 measurable, long c) {
            // A negative resolved value is clamped to 0. A NaN value stays NaN, so it disables
            // enlarging and leaves the target size at 0.
            float f = ((dw0) r16.a(this, br1.c)).X;
            if (f < 0) {
                f = 0.0f;
            }
            nq2 placeable = measurable.e(c);
            boolean iMatchParentSize = this.p0;
            int max = 0;
            // Enlarging requires `p0`, a value that is not NaN and a value strictly greater than
            // zero according to `dw0.a`.
            int map = iMatchParentSize && !Float.isNaN(f) && dw0.a(f, 0.0f) > 0 ? 1 : 0;
            int maxIntrinsicWidth = 0;
            if (!Float.isNaN(f)) {
                maxIntrinsicWidth = measure.S(f);
            }
            int placeableWidth = placeable.X;
            if (map != 0) {
                placeableWidth = Math.max(placeableWidth, maxIntrinsicWidth);
            }
            int placeableHeight = placeable.Y;
            if (map != 0) {
                placeableHeight = Math.max(placeableHeight, maxIntrinsicWidth);
            }
            if (map != 0) {
                LinkedHashMap map2 = this.alignmentLines;
                LinkedHashMap map3 = map2;
                if (map2 == null) {
                    LinkedHashMap map4 = new LinkedHashMap(2);
                    this.alignmentLines = map4;
                    map3 = map4;
                }
                u74 j = br1.b;
                // The offset is half the extra space, rounded and floored at 0. For a target of 48
                // and a child of 30×20, the size becomes 48×48 and the offsets are round(18/2)=9
                // and round(28/2)=14.
                int align = Math.round((float) (maxIntrinsicWidth - placeable.X) / 2.0f);
                if (align >= 0) {
                    max = align;
                }
                map3.put(j, max);
                dk1 j2 = br1.a;
                int align2 = Math.round((float) (maxIntrinsicWidth - placeable.Y) / 2.0f);
                if (align2 < 0) {
                    align2 = 0;
                }
                map3.put(j2, align2);
            }
            Map alignmentLines = this.alignmentLines;
            if (alignmentLines == null) {
                // When no map was ever created, `k11.X` is passed in its place.
                alignmentLines = k11.X;
            }
            return measure.n0(placeableWidth, placeableHeight, alignmentLines, new vp1(placeableWidth, placeable, placeableHeight));
        }
}
