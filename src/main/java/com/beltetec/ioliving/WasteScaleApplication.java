/*
 * The application object: holds process-wide state that the screens share.
 */
package com.beltetec.ioliving;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beltetec.ioliving.ui.compose.update.UpdatePolicyGateActivity;

import java.lang.ref.Reference;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import unnamed.ActivityTracker;
import unnamed.CoroutineScopes;
import unnamed.GateTracker;
import unnamed.InstallPermissionCache;
import unnamed.UpdatePolicy;
import unnamed.UpdatePolicyManager;
import unnamed.UpdateType;

public final class WasteScaleApplication extends Application {
    public final InstallPermissionCache installPermissionCache = new InstallPermissionCache();
    /** Application-wide coroutines (policy refresh and watch), on the main thread. */
    public final CoroutineScope scope = CoroutineScopes.create(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
    /** The app-update policy, kept and refreshed for all screens. */
    public UpdatePolicyManager updateManager;
    /** Started activities, counted by ActivityTracker; the policy watch runs while it is above 0. */
    public int startedCount;
    public Job updateState;
    /** The last resumed activity, weakly held. */
    public Reference<Activity> lastActivity;
    public final GateTracker gateTracker = new GateTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        updateManager = new UpdatePolicyManager(this, scope);
        registerActivityLifecycleCallbacks(new ActivityTracker(this, updateManager));
    }

    /**
     * The forced-update gate: while a mandatory update that the installed version needs is not
     * resolved by the backend, the activity is taken to UpdatePolicyGateActivity. The gate itself
     * is left alone, and an activity already sent there (gateTracker.pendingGate, released when it
     * pauses, cleared by the policy watch CoroutineBlock) is not sent twice.
     */
    public void redirectToUpdateGate(Activity activity, UpdatePolicyManager manager) {
        if (!gateRequired(manager.getPolicyFlow().getValue())) {
            return;
        }
        if (activity instanceof UpdatePolicyGateActivity || gateTracker.pendingGate == activity) {
            return;
        }
        gateTracker.pendingGate = activity;
        activity.startActivity(new Intent(activity, UpdatePolicyGateActivity.class));
    }

    /** Whether the policy asks for a mandatory update that is still open. */
    public static boolean gateRequired(UpdatePolicy policy) {
        return policy.getType() == UpdateType.MANDATORY && policy.hasUpdate() && !policy.getStatus().isResolved();
    }
}
