/*
 * Gives layout policies default intrinsic sizes by reusing measure. Each child is wrapped in an
 * IntrinsicsMeasurable tagged Min or Max and Width or Height. measure then runs once under
 * constraints built from the given size, and the result's height or width is returned. Only
 * measure has to be implemented.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface IntrinsicMeasurePolicy {
    default int maxIntrinsicHeight(IntrinsicsScope scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int index = 0; index < size; index++) {
            LayoutMeasurable measurable = (LayoutMeasurable) list.get(index);
            // Each child gets its own wrapper, so measure sees the same count and order as list;
            // an empty list measures no children.
            arrayList.add(new IntrinsicsMeasurable(measurable, IntrinsicMinMax.Max, IntrinsicWidthHeight.Height, 0));
        }
        // Height queries place i in the second constraint slot, while width queries use the
        // fourth.
        long constraints = ConstraintsFactory.create(0, i, 0, 0, 13);
        // A fresh IntrinsicsMeasureScope carries the caller's layout direction into measure.
        return measure(new IntrinsicsMeasureScope(scope, scope.getLayoutDirection()), arrayList, constraints).getHeight();
    }

    default int maxIntrinsicWidth(IntrinsicsScope scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int index = 0; index < size; index++) {
            LayoutMeasurable measurable = (LayoutMeasurable) list.get(index);
            arrayList.add(new IntrinsicsMeasurable(measurable, IntrinsicMinMax.Max, IntrinsicWidthHeight.Width, 0));
        }
        long constraints = ConstraintsFactory.create(0, 0, 0, i, 7);
        return measure(new IntrinsicsMeasureScope(scope, scope.getLayoutDirection()), arrayList, constraints).getWidth();
    }

    default int minIntrinsicHeight(IntrinsicsScope scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int index = 0; index < size; index++) {
            LayoutMeasurable measurable = (LayoutMeasurable) list.get(index);
            arrayList.add(new IntrinsicsMeasurable(measurable, IntrinsicMinMax.Min, IntrinsicWidthHeight.Height, 0));
        }
        long constraints = ConstraintsFactory.create(0, i, 0, 0, 13);
        return measure(new IntrinsicsMeasureScope(scope, scope.getLayoutDirection()), arrayList, constraints).getHeight();
    }

    default int minIntrinsicWidth(IntrinsicsScope scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int index = 0; index < size; index++) {
            LayoutMeasurable measurable = (LayoutMeasurable) list.get(index);
            arrayList.add(new IntrinsicsMeasurable(measurable, IntrinsicMinMax.Min, IntrinsicWidthHeight.Width, 0));
        }
        long constraints = ConstraintsFactory.create(0, 0, 0, i, 7);
        return measure(new IntrinsicsMeasureScope(scope, scope.getLayoutDirection()), arrayList, constraints).getWidth();
    }

    /**
     * This is the one method implementers supply, and all four defaults above funnel into it.
     */
    LayoutResult measure(LayoutMeasureScope scope, List list, long j);
}
