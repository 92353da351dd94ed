/*
 * Tracks the activity lifecycle for the application, keeping a count of started activities and a
 * weak pointer to the last resumed one. The count gates a background job: the first start launches
 * it in the application scope and the last stop cancels it. Resuming also routes the activity
 * through the update gate and refreshes the policy, while pausing or destroying releases it from
 * the gate tracker.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.beltetec.ioliving.WasteScaleApplication;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlinx.coroutines.Job;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public final WasteScaleApplication app;
    public final UpdatePolicyManager analytics;

    public ActivityTracker(WasteScaleApplication application, UpdatePolicyManager manager) {
        this.app = application;
        this.analytics = manager;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        WasteScaleApplication application = this.app;
        int count = application.startedCount + 1;
        application.startedCount = count;
        // Only the change from 0 to 1 starts work; starting A and then B gives counts 1 and 2, and
        // the job launches once.
        if (count == 1) {
            Job jobHandle = application.updateState;
            // A job that is still active is kept, so a second one is never launched alongside it.
            if (jobHandle == null || !jobHandle.isActive()) {
                application.updateState = CoroutineLauncher.launch(application.scope, null, null, new CoroutineBlock(this.analytics, null, (byte)9), 3);
            }
        }
    }


    @Override
    public final void onActivityResumed(Activity activity) {
        // A weak reference, so the application never keeps a finished activity alive.
        WeakReference reference = new WeakReference(activity);
        this.app.lastActivity = reference;
        this.app.redirectToUpdateGate(activity, this.analytics);
        this.analytics.refreshPolicy(3);
    }


    @Override
    public final void onActivityPaused(Activity activity) {
        WasteScaleApplication app = this.app;
        app.gateTracker.release(activity);
        Reference last = app.lastActivity;
        // Cleared only if it still points at this activity, so the entry for an activity resumed
        // later survives.
        if ((last != null ? (Activity)last.get() : null) == activity) {
            app.lastActivity = null;
        }

    }


    @Override
    public final void onActivityStopped(Activity activity) {
        WasteScaleApplication app = this.app;
        int previous = app.startedCount;
        // Clamped at 0, so a stop without a matching start cannot drive the count negative.
        int count = previous - 1 >= 0 ? previous - 1 : 0;
        app.startedCount = count;
        if (count == 0) {
            Job jobHandle = app.updateState;
            if (jobHandle != null) {
                jobHandle.cancel(null);
            }

            // Cleared so that the next first start finds no job and launches a new one.
            app.updateState = null;
        }

    }


    @Override
    public final void onActivityDestroyed(Activity activity) {
        WasteScaleApplication app = this.app;
        app.gateTracker.release(activity);
        Reference last = app.lastActivity;
        if ((last != null ? (Activity)last.get() : null) == activity) {
            app.lastActivity = null;
        }

    }


    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
