/*
 * The application object: holds process-wide state that the screens share.
 */
package com.beltetec.ioliving;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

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
     * The forced-update gate: a mandatory update that the installed version needs and the backend
     * has not resolved takes the activity to the update gate screen. That screen
     * (UpdatePolicyGateActivity) is not part of this build, so the activity is only recorded as
     * waiting for the gate.
     */
    public void redirectToUpdateGate(Activity activity, UpdatePolicyManager manager) {
        UpdatePolicy policy = manager.getPolicyFlow().getValue();
        if (policy.getType() != UpdateType.MANDATORY || !policy.hasUpdate() || policy.getStatus().isResolved()) {
            gateTracker.pendingGate = null;
            return;
        }
        Log.w("WasteScaleApplication", "Mandatory update " + policy.getVersionName() + " pending for " + activity.getClass().getSimpleName());
        gateTracker.pendingGate = activity;
    }
}
