/*
 * A Consumer that casts each event according to the kind fixed at construction and then calls
 * uncategorizedCategory on the owner's activity. Both kinds end in that same call.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

public final class LifecycleCallback implements Consumer {
    public final int kind;
    public final LogSink owner;

    // kind 0 receives a Configuration, any other kind an Intent
    public LifecycleCallback(LogSink owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object event) {
        int k = kind;
        LogSink o = owner;
        switch (k) {
            case 0: {
                // If the event is not of the expected type, the cast throws ClassCastException
                // before the owner is reached.
                Configuration config = (Configuration) event;
                o.activity.uncategorizedCategory();
                break;
            }
            default: {
                Intent intent = (Intent) event;
                o.activity.uncategorizedCategory();
                break;
            }
        }
    }
}
