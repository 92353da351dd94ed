/*
 * Immutable value of four nullable TupleItem slots, compared and hashed slot by slot so that
 * tuples with equal items are interchangeable as map keys or set members.
 */
package unnamed;

public final class QuadTuple {

   public final TupleItem first;

   public final TupleItem second;

   public final TupleItem third;

   public final TupleItem fourth;

   public QuadTuple(TupleItem first, TupleItem second, TupleItem third, TupleItem fourth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final boolean equals(Object other) {
      // Identical references match at once. Otherwise only another QuadTuple can match, and its
      // slots are compared in order, stopping at the first mismatch.
      if (this == other) {
         return true;
      } else if (other != null && other instanceof QuadTuple) {
         QuadTuple tuple = (QuadTuple) other;
         if (!EqualityChecks.areEqual(this.first, tuple.first)) {
            return false;
         } else if (!EqualityChecks.areEqual(this.second, tuple.second)) {
            return false;
         } else if (!EqualityChecks.areEqual(this.third, tuple.third)) {
            return false;
         } else {
            return EqualityChecks.areEqual(this.fourth, tuple.fourth);
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Each null slot contributes 0, and the four hashes are then folded with the usual 31
      // multiplier.
      TupleItem item = this.first;
      int fourthHash = 0;
      int firstHash;
      if (item != null) {
         firstHash = item.hashCode();
      } else {
         firstHash = 0;
      }

      item = this.second;
      int secondHash;
      if (item != null) {
         secondHash = item.hashCode();
      } else {
         secondHash = 0;
      }

      item = this.third;
      int thirdHash;
      if (item != null) {
         thirdHash = item.hashCode();
      } else {
         thirdHash = 0;
      }

      item = this.fourth;
      if (item != null) {
         fourthHash = item.hashCode();
      }

      // For slot hashes 1, 2, 3 and 4 this gives ((1*31+2)*31+3)*31+4 = 31810; the int arithmetic
      // wraps silently on overflow.
      return (((firstHash * 31 + secondHash) * 31 + thirdHash) * 31) + fourthHash;
   }
}
