/*
 * Contract for a draggable component: swipes in both directions are allowed unless overridden,
 * while the drag state, the suspending drag operation and the offset calculation are left to the
 * implementer.
 */
package unnamed;

public interface DragBehavior {
    default boolean canSwipeStart() {
        return true;
    }

    default boolean canSwipeEnd() {
        return true;
    }

    boolean isDragging();

    Object performDrag(ScrollPriority priority,
                                SuspendFunction2 block,
                                ContinuationHolder continuation);

    float computeOffset(float offsetPx);
}
