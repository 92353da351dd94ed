/*
 * Static one-line wrappers around ActivityOptions, BroadcastOptions and Context calls. Each passes
 * its argument straight to the platform method and returns that method's result.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class IntentOptionsCompat {
    public static ActivityOptions withBackgroundActivityStart(ActivityOptions activityOptions) {
        return activityOptions.setPendingIntentBackgroundActivityStartMode(1);
    }

    public static BroadcastOptions withShareIdentity(BroadcastOptions broadcastOptions) {
        return broadcastOptions.setShareIdentityEnabled(true);
    }

    public static void sendBroadcastCompat(Context context, Intent intent, Bundle bundle) {
        // The null receiver permission means no permission is required of receivers.
        context.sendBroadcast(intent, null, bundle);
    }
}
