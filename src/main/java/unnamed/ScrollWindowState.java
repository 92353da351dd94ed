/*
 * Tracks a position and exposes a Compose state holding an index window around it. The window
 * starts at the position rounded down to a multiple of interval, is widened by margin on both
 * sides, and its lower end is clamped at zero. For example, position 37 with interval 10 and
 * margin 5 gives 25 until 45, and position 2 gives 0 until 15. An interval of zero makes the
 * division throw ArithmeticException.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class ScrollWindowState implements ValueHolder {

    public final byte interval;
    public final short margin;

    public final MutableState windowState;
    public int position;

    public ScrollWindowState(int position, int interval, int margin) {
        this.interval = (byte) interval;
        this.margin = (short) margin;
        int start = (position / interval) * interval;
        this.windowState = SnapshotStateKt.mutableStateOf(RangeFactory.until(Math.max(start - margin, 0), start + interval + margin), StatePolicy.DEFAULT);
        this.position = position;
    }

    public final void setPosition(int position) {
        // An unchanged position skips the state write; any other position writes a newly built
        // range, even when it falls in the same block.
        if (position != this.position) {
            this.position = position;
            byte step = this.interval;
            int start = (position / step) * step;
            short extra = this.margin;
            this.windowState.setValue(RangeFactory.until(Math.max(start - extra, 0), start + step + extra));
        }
    }

    @Override
    public final Object getValue() {
        return (IndexRange) this.windowState.getValue();
    }
}
