/*
 * Computes a packed offset as the sum of three parts: the clock reading converted by
 * TimeUnits.toDelta, a span converted from endTime in the given unit, and the offset's index and
 * value packed into the high and low 32 bits.
 */
package unnamed;

public final class ScrollOffsetTracker implements OffsetSource {

    public final TimeSource timeSource;

    public final Clock clock;

    public long lastValue;

    public ScrollOffsetTracker(TimeSource timeSource, Clock clock) {
        this.timeSource = timeSource;
        this.clock = clock;
        this.lastValue = 0L;
    }

    @Override
    public final long computeDelta(Offset offset, long startTime, ScrollUnit unit, long endTime) {
        long currentTime = this.clock.now();
        // An unspecified value falls back to the last known one
        if ((0x7fffffff7fffffffL & currentTime) == 9205357640488583168L) {
            currentTime = this.lastValue;
        }
        // The stored value is the fallback for the next call; before the first call it is 0.
        this.lastValue = currentTime;
        long timeDiff = this.timeSource.convert(endTime, 0L, unit);
        long currentOffset = offset.index;
        long initialDelta = TimeUnits.toDelta(currentTime);
        // For example, index 2 and value 5 pack to 0x0000000200000005; the mask keeps a negative
        // value from spilling sign bits into the index half.
        long newDelta = (currentOffset << 32) | (offset.value & 4294967295L);
        return OffsetMath.add(OffsetMath.add(newDelta, initialDelta), timeDiff);
    }
}
