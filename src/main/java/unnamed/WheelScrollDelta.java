package unnamed;

/**
 * An immutable scroll delta that holds a packed offset, a timestamp and an apply-immediately flag.
 * accumulate merges two deltas into a new one, and the other methods compare, hash and print all
 * three fields.
 */
public final class WheelScrollDelta {
   public final long value;
   public final long timeMillis;
   public final boolean shouldApplyImmediately;

   public WheelScrollDelta(long value, long timeMillis, boolean shouldApplyImmediately) {
      this.value = value;
      this.timeMillis = timeMillis;
      this.shouldApplyImmediately = shouldApplyImmediately;
   }

   public final WheelScrollDelta accumulate(WheelScrollDelta other) {
      // The offsets add through PackedOffsets, and the later timestamp wins; for example, 100 and
      // 140 give 140. This delta's flag is kept and the other delta's flag is ignored.
      return new WheelScrollDelta(PackedOffsets.plus(this.value, other.value), Math.max(this.timeMillis, other.timeMillis), this.shouldApplyImmediately);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WheelScrollDelta)) {
         return false;
      } else {
         WheelScrollDelta delta = (WheelScrollDelta) other;
         // Offsets are compared through PackedOffsets.areEqual, not with plain long equality.
         return PackedOffsets.areEqual(this.value, delta.value) && this.timeMillis == delta.timeMillis && this.shouldApplyImmediately == delta.shouldApplyImmediately;
      }
   }

   @Override
   public final int hashCode() {
      // Each field's hash is added after the running result is multiplied by 31.
      int result = Long.hashCode(this.value) * 31;
      result = HashSupport.hashWithLong(this.timeMillis, result, 31);
      return Boolean.hashCode(this.shouldApplyImmediately) + result;
   }

   @Override
   public final String toString() {
      // The text form uses the label MouseWheelScrollDelta and formats the offset through
      // PackedOffsets.format.
      return "MouseWheelScrollDelta(value=" + PackedOffsets.format(this.value) + ", timeMillis=" + this.timeMillis + ", shouldApplyImmediately=" + this.shouldApplyImmediately + ')';
   }
}
