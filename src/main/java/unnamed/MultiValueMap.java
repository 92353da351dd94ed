/*
 * Wraps a NodeMap in which a key holds either a single value or a NodeList of values. removeLast
 * pops values stored under the null key, collapsing or removing the entry as the list shrinks.
 * copyValues flattens every stored value into one list by scanning the map's control-byte metadata
 * directly. Equality, hashing and the text form all come from the wrapped map.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class MultiValueMap {
   public final NodeMap map;

   public MultiValueMap(NodeMap map) {
      this.map = map;
   }

    // Takes the last value stored under the null key; a list left with one entry is collapsed to that entry
    public static final Object removeLast(NodeMap source) {
      Object stored = source.get(null);
      if (stored == null) {
         return null;
      }
      if (stored instanceof NodeList) {
         NodeList list = (NodeList) stored;
         // An entry that is stored as an empty list counts as an error, not as an absent value.
         if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
         }
         int last = list.size - 1;
         Object value = list.get(last);
         list.removeAt(last);
         // With [a, b, c], c is removed and a list remains. With [a, b], b is removed and the key
         // then holds a alone. With [a], a is removed and the key is deleted.
         if (list.isEmpty()) {
            source.remove(null);
         }
         if (list.size == 1) {
            source.set(null, list.first());
         }
         return value;
      }
      // A single non-list value is returned and its key is dropped.
      source.remove(null);
      return stored;
   }

    public static final NodeList copyValues(NodeMap source) {
      // An empty map returns the same NodeMaps.EMPTY object each time, without allocating a new
      // list.
      if (source.isEmpty()) {
         NodeList empty = NodeMaps.EMPTY;
         return empty;
      } else {
         NodeList list = new NodeList();
         Object[] values = source.values;
         long[] metadata = source.metadata;
         // This is the index of the last metadata word the loop scans.
         int i = metadata.length - 2;
         if (i >= 0) {
            int index = 0;
            // Each metadata word holds 8 control bytes; a byte below 0x80 marks a filled slot
            while(true) {
               long word = metadata[index];
               // A word in which every byte has its high bit set and its low bit clear is skipped
               // whole. For every other word, the per-byte test below decides each slot.
               if ((~word << 7 & word & -9187201950435737472L) != -9187201950435737472L) {
                  // The shift yields 1 only when index equals i, so every earlier word covers 8
                  // slots and the last word covers 7. For example, with 3 metadata words, i is 1:
                  // word 0 scans 8 slots and word 1 scans 7.
                  int slotCount = 8 - (~(index - i) >>> 31);
                  int slot = 0;
                  while(slot < slotCount) {
                     if ((word & 0xffL) < 128L) {
                        // The slot position is index times 8 plus slot, because each word covers
                        // eight consecutive entries of values.
                        Object value = values[(index << 3) + slot];
                        if (value instanceof NodeList) {
                           list.addAll((NodeList) value);
                        } else {
                           list.add(value);
                        }
                     }
                     word >>= 8;
                     slot = slot + 1;
                  }
                  if (slotCount != 8) {
                   break;
                  }
               }
               if (index == i) {
                  break;
               }
               index = index + 1;
            }
         }
         return list;
      }
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof MultiValueMap && this.map.equals(((MultiValueMap)other).map);
   }

   @Override
   public final int hashCode() {
      return this.map.hashCode();
   }

   @Override
   public final String toString() {
      return "MultiValueMap(map=" + this.map + ')';
   }
}
