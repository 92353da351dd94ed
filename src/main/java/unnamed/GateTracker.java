/*
 * Which activity waits for the forced-update gate; the entry is dropped when that activity pauses
 * or is destroyed.
 */
package unnamed;

import android.app.Activity;

public final class GateTracker {
    public Activity pendingGate;

    public void release(Activity activity) {
        if (pendingGate == activity) {
            pendingGate = null;
        }
    }
}
