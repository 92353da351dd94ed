/*
 * Array-backed binary min-heap of HeapNode entries. Each node records its own slot in index and
 * its owning heap, so any node can be removed by position in logarithmic time. The element count
 * lives in a volatile field read and written through Unsafe at sizeOffset.
 */
package unnamed;

import java.util.Arrays;

public abstract class PriorityHeap {

   private volatile int _size$volatile;
   public HeapNode[] heap;
   public static final long sizeOffset;

   /**
    * The array starts with four slots and doubles when full; for example, the fifth offer grows it
    * to 8. The new node goes into the last slot and sifts up.
    */
   public final void offer(HeapNode node) {
      node.setHeap((HeapContainer) this);
      HeapNode[] nodes = this.heap;
      if (nodes == null) {
         nodes = new HeapNode[4];
         this.heap = nodes;
      } else if (this.size() >= nodes.length) {
         nodes = (HeapNode[]) Arrays.copyOf(nodes, this.size() * 2);
         this.heap = nodes;
      }

      int index = this.size();
      UnsafeAccess.unsafe.putIntVolatile(this, sizeOffset, index + 1);
      nodes[index] = node;
      node.index = index;
      this.siftUp(index);
   }

   public final int size() {
      return UnsafeAccess.unsafe.getIntVolatile(this, sizeOffset);
   }

   public final HeapNode removeAt(int index) {
      HeapNode[] nodes = this.heap;
      // Size is decremented first, so this.size() below is the index of the last node.
      UnsafeAccess.unsafe.putIntVolatile(this, sizeOffset, this.size() - 1);
      if (index < this.size()) {
         // move the last node into the freed slot, then restore heap order
         this.swap(index, this.size());
         // The node moved into the hole may be smaller than its new parent, which needs an upward
         // sift, or larger than a child, which needs a downward one, never both.
         int parent = (index - 1) / 2;
         if (index > 0 && nodes[index].compareTo(nodes[parent]) < 0) {
            this.swap(index, parent);
            this.siftUp(parent);
         } else {
            while (true) {
               int child = index * 2;
               int left = child + 1;
               if (left >= this.size()) {
                  break;
               }

               HeapNode[] current = this.heap;
               // child now indexes the right child at 2i+2. The smaller of the two children is
               // chosen, and the left one wins a tie.
               child += 2;
               if (child < this.size()) {
                  if (current[child].compareTo(current[left]) >= 0) {
                     child = left;
                  }
               } else {
                  child = left;
               }

               if (current[index].compareTo(current[child]) <= 0) {
                  break;
               }

               this.swap(index, child);
               index = child;
            }
         }
      }

      // Whichever node ends up in the last slot is the one removed. It is detached, its index is
      // set to -1 and its slot is cleared.
      HeapNode removed = nodes[this.size()];
      removed.setHeap(null);
      removed.index = -1;
      nodes[this.size()] = null;
      return removed;
   }

   public final void siftUp(int index) {
      while (index > 0) {
         HeapNode[] nodes = this.heap;
         int parent = (index - 1) / 2;
         HeapNode parentNode = nodes[parent];
         HeapNode node = nodes[index];
         if (parentNode.compareTo(node) <= 0) {
            break;
         }

         this.swap(index, parent);
         index = parent;
      }
   }

   /**
    * Swaps keep each node's index field equal to its array slot, which removeAt relies on.
    */
   public final void swap(int index, int swapIndex) {
      HeapNode[] temp = this.heap;
      HeapNode item = temp[swapIndex];
      HeapNode other = temp[index];
      temp[index] = item;
      temp[swapIndex] = other;
      item.index = index;
      other.index = swapIndex;
   }

   static {
      try {
         sizeOffset = UnsafeAccess.unsafe.objectFieldOffset(PriorityHeap.class.getDeclaredField("_size$volatile"));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
