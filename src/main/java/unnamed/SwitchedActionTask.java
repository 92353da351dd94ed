/*
 * Runs one of twenty-four small callback bodies against the receiver object held by
 * ContinuationBase, choosing the body by the actionType byte fixed at construction. Each case
 * casts receiver to the type it expects, so an actionType must always be paired with a receiver of
 * that type or invoke fails with a ClassCastException. Most cases act on an activity or controller
 * for their side effects and return UnitResult.INSTANCE. Cases 0, 5, 6, 7, 9 and 14 return a
 * computed value instead. Any throwable raised inside a case is rethrown unchanged, not wrapped.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;
import android.widget.Toast;
import androidx.compose.runtime.MutableState;

import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity;
import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.ui.compose.qr.QrActivity;
import com.beltetec.ioliving.ui.compose.update.UpdatePolicyGateActivity;
import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

import java.io.Closeable;
import java.util.List;
import java.util.Locale;

public final class SwitchedActionTask extends ContinuationBase implements Task {
    /**
     * Selects the branch of invoke. Values 0 to 22 have their own cases, and every other value, 23
     * included, runs the default branch.
     */
    public final byte actionType;

    /**
     * The first six arguments go to ContinuationBase unchanged; only actionType is kept by this
     * class.
     */
    public SwitchedActionTask(int arity, Object receiver, Class owner, String name, String signature, int flags, byte actionType) {
        super(arity, receiver, owner, name, signature, flags);
        this.actionType = actionType;
    }

    /**
     * The whole switch sits in one try, so a checked exception from any branch leaves through
     * sneakyThrow.
     */
    @Override
    public final Object invoke() {
        try {
            switch (this.actionType) {
                case 0: {
                    View view = (View) this.receiver;
                    // The compat enabling step runs only on API 30 and later; older releases read
                    // the session without it.
                    if (Build.VERSION.SDK_INT >= 30) {
                        ContentCaptureCompat.enableFor(view);
                    }
                    ContentCaptureSession session = view.getContentCaptureSession();
                    // With no capture session the result is null; otherwise the session and view
                    // are wrapped in a CaptureSessionHolder built with selector 22 and false.
                    return session != null ? new CaptureSessionHolder((byte) 22, session, view, false) : null;
                }
                case 1: {
                    // Dismiss path for access recovery: it marks the controller dismissed and
                    // drops any pending item before the state is checked again.
                    AccessRecoveryController accessRecoveryController = (AccessRecoveryController) this.receiver;
                    accessRecoveryController.dismissed = true;
                    RecoveryState recoveryState = accessRecoveryController.recoveryState;
                    recoveryState.pending = null;
                    AccessIssue accessIssue = recoveryState.issue;
                    // A null issue maps to -1, which matches neither branch, so neither blocked
                    // flag changes. Mapped index 1 clears primaryBlocked and index 2 clears
                    // secondaryBlocked.
                    int issueIndex = accessIssue == null ? -1 : AccessIssueSwitchMap.$SwitchMap$unnamed$AccessIssue[accessIssue.ordinal()];
                    if (issueIndex != 1) {
                        if (issueIndex == 2) {
                            recoveryState.secondaryBlocked = false;
                        }
                    } else {
                        recoveryState.primaryBlocked = false;
                    }
                    // onResolved fires only when tryResume(true) reports success; either way the
                    // result is UnitResult.INSTANCE.
                    if (!accessRecoveryController.tryResume(true)) return UnitResult.INSTANCE;
                    accessRecoveryController.onResolved.invoke();
                    return UnitResult.INSTANCE;
                }
                // Cases 2 and 3 run the same retry call on the controller.
                case 2: {
                    ((AccessRecoveryController) this.receiver).retry();
                    return UnitResult.INSTANCE;
                }
                case 3: {
                    ((AccessRecoveryController) this.receiver).retry();
                    return UnitResult.INSTANCE;
                }
                case 4: {
                    CalibrationWizardActivity calibrationWizardActivity = (CalibrationWizardActivity) this.receiver;
                    int defaultZero = CalibrationWizardActivity.DEFAULT_ZERO;
                    // While the wizard is busy the request is ignored; otherwise scanning stops
                    // before the activity finishes.
                    if (calibrationWizardActivity.isBusy()) return UnitResult.INSTANCE;
                    calibrationWizardActivity.stopScan();
                    calibrationWizardActivity.finish();
                    return UnitResult.INSTANCE;
                }
                case 5: {
                    // Cases 5 and 6 test the current thread's name against a fixed prefix and
                    // return the StringOps.startsWith result for it.
                    String threadName = Thread.currentThread().getName();
                    return StringOps.startsWith(threadName, "Firebase Background Thread #");
                }
                case 6: {
                    String threadName = Thread.currentThread().getName();
                    return StringOps.startsWith(threadName, "Firebase Blocking Thread #");
                }
                case 7: {
                    // Returns whatever start() on the ResultSource produces.
                    return ((ResultSource) this.receiver).start();
                }
                case 8: {
                    // Delivers queued focus events. When there is no active target, or the target
                    // is attached, each node left in eventNodes gets one onFocusEvent call, either
                    // from the ancestor walk or from a final sweep that reports Inactive.
                    ModifierNodeState inactive = ModifierNodeState.Inactive;
                    NodeInvalidator invalidator = (NodeInvalidator) this.receiver;
                    ObjectSet focusTargets = invalidator.focusTargets;
                    ObjectSet eventNodes = invalidator.eventNodes;
                    FocusController focusController = invalidator.focusController;
                    FocusTarget activeTarget = focusController.getActiveFocusTarget();
                    // With no active focus target, every node still waiting for an event is told
                    // it is inactive.
                    if (activeTarget == null) {
                        // Walks the occupied slots of the set, eight slots per metadata word.
                        Object[] elements = eventNodes.elements;
                        long[] metadata = eventNodes.metadata;
                        // Each metadata word holds eight one-byte slot markers, and lastGroup is
                        // the index of the last word scanned. A metadata array of length 1 gives
                        // -1, so the loop is skipped entirely.
                        int lastGroup = metadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long slots = metadata[group];
                                // A whole-word bit test lets a group be skipped without looking at
                                // its single bytes. Only when the test does not match the fixed
                                // pattern are the eight markers checked one by one.
                                if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                    // Every group but the last scans 8 slots; for the last group
                                    // the sign bit of ~0 is shifted down to 1, so it scans 7.
                                    // Example with lastGroup 2: group 0 gives ~(-2) >>> 31 = 0, so
                                    // 8 slots, and group 2 gives 8 - 1 = 7.
                                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        // A marker below 128, with its high bit clear, marks an
                                        // occupied slot whose element sits at index group * 8 +
                                        // slot. The word is then shifted right by 8 to bring the
                                        // next slot's byte down.
                                        if ((slots & 0xffL) < 128L) {
                                            ((FocusEventListener) elements[(group << 3) + slot]).onFocusEvent(inactive);
                                        }
                                        slots >>= 8;
                                    }
                                    // Only the last group has a shortened count, so the scan ends
                                    // there.
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                    } else if (activeTarget.isAttached) {
                        // The active target is refreshed only if it was itself queued in
                        // focusTargets.
                        if (focusTargets.contains(activeTarget)) {
                            activeTarget.invalidateFocus();
                        }
                        ModifierNodeState focusState = activeTarget.getFocusState();
                        // The ancestor walk needs an attached node; an unattached one raises
                        // through throwIllegalState.
                        if (!activeTarget.node.isAttached) {
                            PreconditionChecks.throwIllegalState("visitAncestors called on an unattached node");
                        }
                        ChainNode node = activeTarget.node;
                        TreeNode layoutNode = LayoutNodeUtils.requireLayoutNode(activeTarget);
                        int focusTargetCount = 0;
                        while (layoutNode != null) {
                            // A layout node is searched only if the aggregate kind set of its
                            // chain head shows a node with bits in 0x1400. Otherwise the walk goes
                            // straight to the parent layout node.
                            if ((((ChainNode) layoutNode.nodeChain.head).aggregateChildKindSet & 0x1400) != 0) {
                                for (; node != null; node = node.parent) {
                                    int kindSet = node.kindSet;
                                    if ((kindSet & 0x1400) != 0) {
                                        // Counts the nodes carrying the 0x400 bit met on the way
                                        // up, starting from the active target's node.
                                        if ((kindSet & 0x400) != 0) {
                                            focusTargetCount++;
                                        }
                                        if (node instanceof FocusEventListener && eventNodes.contains(node)) {
                                            // Up to the first 0x400 node, a listener gets the
                                            // target's own state; once a second such node has been
                                            // passed it gets ActiveParent. Example: a count of 1
                                            // gives focusState, and a count of 2 gives
                                            // ActiveParent.
                                            if (focusTargetCount <= 1) {
                                                ((FocusEventListener) node).onFocusEvent(focusState);
                                            } else {
                                                ((FocusEventListener) node).onFocusEvent(ModifierNodeState.ActiveParent);
                                            }
                                            // Removing the node keeps it out of the Inactive sweep
                                            // that follows, so it receives only one event.
                                            eventNodes.remove(node);
                                        }
                                    }
                                }
                            }
                            // Climbing goes on from the tail of the parent layout node's chain.
                            // Past the root, layoutNode becomes null and the loop ends.
                            layoutNode = layoutNode.getParent();
                            if (layoutNode != null) {
                                ChainNodes nodeChain = layoutNode.nodeChain;
                                if (nodeChain != null) {
                                    node = (TailChainNode) nodeChain.tail;
                                    continue;
                                }
                            }
                            node = null;
                        }
                        // Nodes not reached from the active target become inactive.
                        Object[] elements = eventNodes.elements;
                        long[] metadata = eventNodes.metadata;
                        int lastGroup = metadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long slots = metadata[group];
                                if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        if ((slots & 0xffL) < 128L) {
                                            ((FocusEventListener) elements[(group << 3) + slot]).onFocusEvent(inactive);
                                        }
                                        slots >>= 8;
                                    }
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                    }
                    // Focus is cleared if no target remains active or if the root focus node ended
                    // up inactive.
                    if (focusController.getActiveFocusTarget() == null || focusController.rootFocusNode.getFocusState() == inactive) {
                        focusController.clearFocus();
                    }
                    // Both queues are emptied only after delivery, and invalidationScheduled is
                    // reset last, once all the work above is done.
                    focusTargets.clear();
                    eventNodes.clear();
                    invalidator.invalidationScheduled = false;
                    return UnitResult.INSTANCE;
                }
                case 9: {
                    // Builds a FocusTarget from the source's input.
                    return FocusTarget.of(((FocusTargetSource) this.receiver).input);
                }
                case 10: {
                    LoginActivity loginActivity = (LoginActivity) this.receiver;
                    int defaultMode = LoginActivity.DEFAULT_MODE;
                    loginActivity.onDismissRequest();
                    return UnitResult.INSTANCE;
                }
                case 11: {
                    LoginActivity loginActivity = (LoginActivity) this.receiver;
                    int defaultMode = LoginActivity.DEFAULT_MODE;
                    // The prompt is hidden before the settings screen is launched, and shown again
                    // only if no activity can handle the intent.
                    MutableState promptVisible = loginActivity.installPromptVisible;
                    promptVisible.setValue(Boolean.FALSE);
                    try {
                        // Opens the platform screen that allows installs from unknown sources,
                        // addressed to this app by a package: URI with its own package name.
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + loginActivity.getPackageName()));
                        loginActivity.settingsLauncher.launch(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        promptVisible.setValue(Boolean.TRUE);
                        Object logger = ErrorLogger.INSTANCE;
                        // The failure is reported with code 6002 under LogCategory.APP. The
                        // message is built from the exception's simple class name and its message.
                        ErrorLogger.report(loginActivity, 6002, LogCategory.APP, null,
                                StringFormatter.concatAll("LoginActivity openUnknownAppsSettings failed:",
                                        activityNotFoundException.getClass().getSimpleName(), ":",
                                        activityNotFoundException.getMessage()), null, 40);
                    }
                    return UnitResult.INSTANCE;
                }
                case 12: {
                    QrActivity qrActivity = (QrActivity) this.receiver;
                    int defaultFlag = QrActivity.DEFAULT_FLAG;
                    qrActivity.openAppSettings();
                    return UnitResult.INSTANCE;
                }
                case 13: {
                    CoroutineScopeHolder holder = (CoroutineScopeHolder) this.receiver;
                    CoroutineScopeRef scope = holder.coroutineScope;
                    // Both coroutineScope and connectionManager must be initialized before this
                    // teardown runs; a null field fails through throwUninitialized with the
                    // field's name.
                    if (scope == null) {
                        Checks.throwUninitialized("coroutineScope");
                        throw null;
                    }
                    // Teardown order: cancel the scope, release the holder, close the pool, then
                    // close the handle if one exists.
                    CoroutineScopes.cancel(scope, null);
                    holder.release();
                    ConnectionManagerHolder connectionManager = holder.connectionManager;
                    if (connectionManager == null) {
                        Checks.throwUninitialized("connectionManager");
                        throw null;
                    }
                    ((ConnectionPool) connectionManager.pool).close();
                    Closeable handle = (ConnectionHandle) connectionManager.handle;
                    if (handle != null) {
                        handle.close();
                    }
                    return UnitResult.INSTANCE;
                }
                case 14: {
                    // Runs the query on the DAO's database connection with flags true and false,
                    // collects the result with a ListCollector built with selector 15, and returns
                    // it as a List.
                    return (List) QueryRunner.run(((QueryDao) this.receiver).database.connection, true, false, new ListCollector((byte) 15));
                }
                case 15: {
                    UpdatePolicyGateActivity updatePolicyGateActivity = (UpdatePolicyGateActivity) this.receiver;
                    int noFlags = UpdatePolicyGateActivity.NO_FLAGS;
                    // Marks the permission request pending and hides the prompt before launching.
                    // If the settings screen cannot be opened, both are reverted so the prompt
                    // appears again.
                    updatePolicyGateActivity.installPermissionState.pending = true;
                    updatePolicyGateActivity.setShowInstallPermission(false);
                    try {
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + updatePolicyGateActivity.getPackageName()));
                        updatePolicyGateActivity.installerLauncher.launch(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        updatePolicyGateActivity.installPermissionState.pending = false;
                        updatePolicyGateActivity.setShowInstallPermission(true);
                    }
                    return UnitResult.INSTANCE;
                }
                case 16: {
                    UpdatePolicyGateActivity updatePolicyGateActivity = (UpdatePolicyGateActivity) this.receiver;
                    int noFlags = UpdatePolicyGateActivity.NO_FLAGS;
                    updatePolicyGateActivity.closeGate();
                    return UnitResult.INSTANCE;
                }
                case 17: {
                    UpdatePolicyGateActivity updatePolicyGateActivity = (UpdatePolicyGateActivity) this.receiver;
                    int noFlags = UpdatePolicyGateActivity.NO_FLAGS;
                    // Any running update job is cancelled and forgotten, then the
                    // install-permission flag is cleared.
                    JobHandle updateJob = updatePolicyGateActivity.updateJob;
                    if (updateJob != null) {
                        updateJob.cancel(null);
                    }
                    updatePolicyGateActivity.updateJob = null;
                    updatePolicyGateActivity.setInstallPermissionFlag(false);
                    return UnitResult.INSTANCE;
                }
                case 18: {
                    UpdatePolicyGateActivity updatePolicyGateActivity = (UpdatePolicyGateActivity) this.receiver;
                    int noFlags = UpdatePolicyGateActivity.NO_FLAGS;
                    // If any piece is missing, from the update manager down to the current policy,
                    // the action ends silently with UnitResult.INSTANCE.
                    UpdateManager updateManager = updatePolicyGateActivity.getAppComponent();
                    if (updateManager == null) return UnitResult.INSTANCE;
                    PolicyStore policyStore = updateManager.policyStore;
                    if (policyStore == null) return UnitResult.INSTANCE;
                    UpdatePolicy updatePolicy = (UpdatePolicy) policyStore.state.getValue();
                    if (updatePolicy == null) return UnitResult.INSTANCE;
                    WeightReminder reminder = updatePolicy.reminder;
                    // The download page is opened only when the policy is active, its reminder is
                    // enabled and failureFlag holds true.
                    if (!updatePolicy.isActive()) return UnitResult.INSTANCE;
                    if (!reminder.isEnabled()) return UnitResult.INSTANCE;
                    if (!(Boolean) updatePolicyGateActivity.failureFlag.getValue()) return UnitResult.INSTANCE;
                    String url = null;
                    String downloadUrl = reminder.downloadUrl;
                    // The reminder's own download URL is used only if it is non-null and
                    // UrlValidator accepts it. Otherwise a built-in download address is used, with
                    // the default locale's language code appended.
                    if (downloadUrl != null && UrlValidator.isValid(downloadUrl)) {
                        url = downloadUrl;
                    }
                    if (url == null) {
                        url = StringFormatter.concat("https://downloads.example/wastescale-download/?package=com.example.wastescale&current_version=2.1.10&language=",
                                Locale.getDefault().getLanguage());
                    }
                    try {
                        // ACTION_VIEW hands the URL to whatever app handles it. If no app can, a
                        // long toast reports the failure instead.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        updatePolicyGateActivity.startActivity(intent);
                        return UnitResult.INSTANCE;
                    }
                    catch (ActivityNotFoundException activityNotFoundException) {
                        Toast.makeText(updatePolicyGateActivity, R.string.toast_unable_to_open_download_page, 1).show();
                    }
                    return UnitResult.INSTANCE;
                }
                case 19: {
                    WeightActivity weightActivity = (WeightActivity) this.receiver;
                    int defaultState = WeightActivity.DEFAULT_STATE;
                    UpdateManager updateManager = weightActivity.getAppUpdateService();
                    // Without an update service, the pending mark is skipped, but the dialog is
                    // still hidden and the update still starts.
                    if (updateManager != null) {
                        UpdateManager.markInstallPending(updateManager, true);
                    }
                    weightActivity.retryInstallState.setValue(Boolean.FALSE);
                    weightActivity.startUpdate();
                    return UnitResult.INSTANCE;
                }
                case 20: {
                    WeightActivity weightActivity = (WeightActivity) this.receiver;
                    int defaultState = WeightActivity.DEFAULT_STATE;
                    UpdateManager updateManager = weightActivity.getAppUpdateService();
                    if (updateManager != null) {
                        long now = System.currentTimeMillis();
                        // Holds the update manager's lock while setting the snooze flag and
                        // writing the reminder deadline, so code that locks on the same object
                        // sees both change together.
                        synchronized (updateManager) {
                            updateManager.reminderSnoozed = true;
                            Long delaySeconds = ((UpdatePolicy) updateManager.policyState.getValue()).reminderDelaySeconds;
                            long delayMillis;
                            if (delaySeconds != null) {
                                long seconds = delaySeconds;
                                // The delay is clamped to at least one second and converted to
                                // milliseconds: 0 or a negative value gives 1000, and 30 gives
                                // 30000.
                                delayMillis = (seconds < 1L ? 1L : seconds) * 1000L;
                            } else {
                                // When the policy sets no delay, the reminder is snoozed for
                                // 3600000 ms, which is one hour.
                                delayMillis = 3600000L;
                            }
                            SharedPreferences prefs = updateManager.prefs;
                            SharedPreferences.Editor editor = prefs.edit();
                            // The deadline is stored as epoch milliseconds: the time read before
                            // taking the lock plus the delay. apply writes it asynchronously.
                            editor.putLong("recommended_reminder_until", now + delayMillis);
                            editor.apply();
                        }
                    }
                    // The retry prompt is hidden even when no update service exists.
                    weightActivity.retryInstallState.setValue(Boolean.FALSE);
                    return UnitResult.INSTANCE;
                }
                case 21: {
                    WeightActivity weightActivity = (WeightActivity) this.receiver;
                    int defaultState = WeightActivity.DEFAULT_STATE;
                    weightActivity.onUpdateDialogDismissed();
                    return UnitResult.INSTANCE;
                }
                case 22: {
                    WeightActivity weightActivity = (WeightActivity) this.receiver;
                    int defaultState = WeightActivity.DEFAULT_STATE;
                    // Same pattern as the gate activity: the pending mark and the hidden prompt
                    // are both reverted if the settings screen cannot be opened.
                    weightActivity.installPermissionState.pending = true;
                    weightActivity.setInstallPermissionPending(false);
                    try {
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + weightActivity.getPackageName()));
                        weightActivity.workflowLauncher.launch(intent);
                    }
                    catch (ActivityNotFoundException activityNotFoundException) {
                        weightActivity.installPermissionState.pending = false;
                        weightActivity.setInstallPermissionPending(true);
                    }
                    return UnitResult.INSTANCE;
                }
                // Handles actionType 23 and any other value that has no case of its own.
                default: {
                    WeightActivity weightActivity = (WeightActivity) this.receiver;
                    int defaultState = WeightActivity.DEFAULT_STATE;
                    weightActivity.onInstallPermissionCancelled();
                    return UnitResult.INSTANCE;
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this rethrows the original throwable unchanged. The
            // leading throw only tells the compiler that the branch ends here.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
