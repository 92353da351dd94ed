/*
 * Pairs a label with the elapsed-realtime clock reading taken at construction.
 */
package unnamed;

import android.os.SystemClock;

public final class TimedLabel {
    public final String label;
    public final long timestamp;

    public TimedLabel(ClockProvider provider, String str) {
        this.label = str;
        provider.clock().getClass();
        this.timestamp = SystemClock.elapsedRealtime();
    }
}
