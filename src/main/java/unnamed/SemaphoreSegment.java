/*
 * One fixed-size segment of slots in a segment-linked semaphore queue. A cleaned slot is
 * overwritten with the CANCELLED marker, and the base Segment is told through onCancelledSlot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment {
   /**
    * Holds SEGMENT_SIZE entries, the same count that getMaxSlots reports.
    */
   public final AtomicReferenceArray slots;

   public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
      super(id, prev, pointers);
      this.slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
   }

   @Override
   public final int getMaxSlots() {
      return SemaphoreConstants.SEGMENT_SIZE;
   }

   @Override
   public final void onSlotCleaned(int index, ParentContext context) {
      Symbol cancelled = SemaphoreConstants.CANCELLED;
      this.slots.set(index, cancelled);
      onCancelledSlot();
   }

   @Override
   public final String toString() {
      return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
   }
}
