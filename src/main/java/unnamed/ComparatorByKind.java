/*
 * One comparator class serves several unrelated orderings, picked by the kind fixed at
 * construction. compare casts both arguments to the type that kind expects and returns a negative,
 * zero or positive result. Kinds 0, 1 and 2 give descending order by swapping the arguments; the
 * other kinds ascend. Any kind outside 0 to 9 falls to the default branch.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class ComparatorByKind implements Comparator {
   public final int kind;

   public ComparatorByKind(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object o1, Object o2) {
      // Each case casts without checking, so objects of another type for the chosen kind throw
      // ClassCastException.
      switch (kind) {
         case 0: {
            RankedItem first = (RankedItem) o1;
            RankedItem second = (RankedItem) o2;
            return Comparisons.compare(second.rank, first.rank);
         }
         case 1: {
            File firstFile = (File) o1;
            File secondFile = (File) o2;
            // Newest file first: a later lastModified time sorts earlier.
            return Long.compare(secondFile.lastModified(), firstFile.lastModified());
         }
         case 2: {
            File firstFile = (File) o1;
            File secondFile = (File) o2;
            return secondFile.getName().compareTo(firstFile.getName());
         }
         case 3: {
            File firstFile = (File) o1;
            File secondFile = (File) o2;
            String firstName = firstFile.getName();
            // Only the first FileNaming.prefixLength characters of each name are compared. A name
            // shorter than that makes substring throw.
            int prefixLength = FileNaming.prefixLength;
            String firstPrefix = firstName.substring(0, prefixLength);
            String secondPrefix = secondFile.getName().substring(0, prefixLength);
            return firstPrefix.compareTo(secondPrefix);
         }
         case 4: {
            byte[] firstBytes = (byte[]) o1;
            byte[] secondBytes = (byte[]) o2;
            // Shorter arrays sort first. Arrays of equal length compare byte by byte as signed
            // values, so [1, 2] against [1, 3] gives -1, and byte 0x80 (-128) sorts before 0.
            if (firstBytes.length != secondBytes.length) {
               return firstBytes.length - secondBytes.length;
            }

            int i = 0;
            while (i < firstBytes.length) {
               byte firstByte = firstBytes[i];
               byte secondByte = secondBytes[i];
               if (firstByte == secondByte) {
                  i++;
                  continue;
               }
               return firstByte - secondByte;
            }

            return 0;
         }
         case 5: {
            PriorityEntry first = (PriorityEntry) o1;
            PriorityEntry second = (PriorityEntry) o2;
            return Comparisons.compare(first.priority, second.priority);
         }
         case 6: {
            Span first = (LineSpan) o1;
            Span second = (LineSpan) o2;
            // Orders spans by their length, end - start, shortest first.
            int lengthDifference = first.end - first.start - (second.end - second.start);
            return lengthDifference;
         }
         case 7: {
            LayoutNodeEntry first = (LayoutNodeEntry) o1;
            LayoutNodeEntry second = (LayoutNodeEntry) o2;
            float firstZIndex = first.node.layer.zIndex;
            float secondZIndex = second.node.layer.zIndex;
            // Lower zIndex comes first; when the zIndex values are equal, placement order decides.
            return firstZIndex == secondZIndex ? Comparisons.compare(first.placeOrder(), second.placeOrder()) : Float.compare(firstZIndex, secondZIndex);
         }
         case 8:
            IndexedItem firstItem = (IndexedItem) o1;
            IndexedItem secondItem = (IndexedItem) o2;
            return Comparisons.compare(firstItem.getIndex(), secondItem.getIndex());
         case 9: {
            NamedEntry first = (NamedEntry) o1;
            NamedEntry second = (NamedEntry) o2;
            return first.name.compareTo(second.name);
         }
         default: {
            Entry first = (Entry) o1;
            Entry second = (Entry) o2;
            return ((NamedValue) first).key.compareTo(((NamedValue) second).key);
         }
      }
   }
}
