/*
 * Maps an action id, fixed at construction, onto one operation of a WeightActivity: undoing the
 * last weighed entry, reacting to network availability, opening other screens or system settings,
 * forcing a data sync, adjusting a multiplier, selecting a container, or reporting download
 * progress. Every call to a() reads and changes fields of the same activity instance. All branches
 * return e34.a except the progress action, which returns a Float.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity;
import com.beltetec.ioliving.ui.compose.diner.DinerActivity;
import com.beltetec.ioliving.ui.compose.log.LogActivity;
import com.beltetec.ioliving.ui.compose.settings.SettingsActivity;
import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

public final class WeightActionHandler implements id1 {
    /**
     * Selects the branch in a(); values 0 to 19 have their own case, and any other value falls to
     * the default branch.
     */
    public final byte action;
    public final WeightActivity activity;

    public WeightActionHandler(WeightActivity weightActivity, byte action) {
        this.action = action;
        this.activity = weightActivity;
    }

    // Each action id runs one WeightActivity callback.
    @Override
    public final Object a() {
        switch (this.action) {
            case 0: {
                WeightActivity weightActivity = this.activity;
                // Undo goes ahead only when the activity marks its last entry undoable and holds a
                // non-zero entry id; otherwise nothing changes.
                if (weightActivity.lastEntryUndoable) {
                    long entryId = weightActivity.lastEntryId;
                    if (entryId != 0L) {
                        DataHandler dataHandler = weightActivity.dataHandler;
                        // An unset dataHandler goes to pr1.k with the field name and the branch
                        // then throws, so no deletion is attempted.
                        if (dataHandler == null) {
                            pr1.k("dataHandler");
                            throw null;
                        }
                        // The UI is reset and reloaded only when deletion reports success; a
                        // failed delete leaves the pending flag, undo job and totals as they were.
                        if (dataHandler.deleteEntry(entryId)) {
                            UndoJob undoJob = weightActivity.undoJob;
                            if (undoJob != null) {
                                // The undo job is cancelled with interruption allowed, so it stops
                                // before the entry it refers to is treated as gone.
                                undoJob.cancel(true);
                            }
                            weightActivity.entryPending = false;
                            weightActivity.resetWeighing();
                            weightActivity.refreshEntries();
                            weightActivity.updateTotals();
                        }
                    }
                }
                return e34.a;
            }
            case 1: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                e34 unit = e34.a;
                Log.d("WeightActivity", "Network available");
                WeightActivity weightActivity = this.activity;
                // The flag is set before posting, so while it stays true further network callbacks
                // do not queue another runnable; runOnUiThread keeps that work on the main thread.
                if (pr1.a(weightActivity.getDeviceViewModel().getState().networkStatus, NetworkStatus.CONNECTED) && !weightActivity.scaleDataStale) {
                    weightActivity.scaleDataStale = true;
                    weightActivity.runOnUiThread(new WeightActivityRunnable(weightActivity, (byte) 0));
                }
                return unit;
            }
            case 2: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
                return e34.a;
            }
            case 3: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                // Scanning stops before leaving for the log screen; cases 4, 6, 8 and 9 stop it
                // the same way before their launches, while case 2 keeps it running. Cases 8 and 9
                // repeat cases 3 and 4.
                this.activity.stopScan();
                this.activity.startActivity(new Intent(this.activity, LogActivity.class));
                return e34.a;
            }
            case 4: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.stopScan();
                this.activity.startActivity(new Intent(this.activity, DinerActivity.class));
                return e34.a;
            }
            case 5: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                // In offline mode the sync request does nothing; otherwise the scheduled syncTask
                // is removed from uiHandler before updateData2(true) runs, so the pending sync
                // does not fire on top of this immediate one.
                if (!this.activity.isOfflineMode()) {
                    this.activity.uiHandler.removeCallbacks(this.activity.syncTask);
                    this.activity.updateData2(true);
                }
                return e34.a;
            }
            case 6: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.stopScan();
                this.activity.calibrationLauncher.c(new Intent(this.activity, CalibrationWizardActivity.class));
                return e34.a;
            }
            case 7: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.startUpdate();
                return e34.a;
            }
            case 8: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.stopScan();
                this.activity.startActivity(new Intent(this.activity, LogActivity.class));
                return e34.a;
            }
            case 9: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.stopScan();
                this.activity.startActivity(new Intent(this.activity, DinerActivity.class));
                return e34.a;
            }
            case 10: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.dispatchEvent(PermissionRequest.LOCATION);
                return e34.a;
            }
            case 11: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.dispatchEvent(PermissionRequest.LOCATION);
                this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return e34.a;
            }
            case 12: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                // If no app handles the Bluetooth settings action, a warning is logged and the
                // general settings screen opens instead.
                try {
                    this.activity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                } catch (ActivityNotFoundException e) {
                    Log.w("WeightActivity", "Bluetooth settings are unavailable", e);
                    this.activity.startActivity(new Intent("android.settings.SETTINGS"));
                }
                return e34.a;
            }
            case 13: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.selectContainer2(-3);
                return e34.a;
            }
            case 14: {
                WeightActivity weightActivity = this.activity;
                // The multiplier stays within 1 to 20: at 1 a decrement computes 0 and clamps back
                // to 1, and at 20 the increment in case 15 computes 21 and clamps to 20;
                // pushStateToUi then publishes the value.
                weightActivity.multiplier = NumberClamp.clamp(weightActivity.multiplier - 1, 1, 20);
                this.activity.pushStateToUi();
                return e34.a;
            }
            case 15: {
                WeightActivity weightActivity = this.activity;
                weightActivity.multiplier = NumberClamp.clamp(weightActivity.multiplier + 1, 1, 20);
                this.activity.pushStateToUi();
                return e34.a;
            }
            case 16: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.selectContainer2(-1);
                return e34.a;
            }
            case 17: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.selectContainer2(-2);
                return e34.a;
            }
            case 18:
                // Returns the download progress divided by 100 as a Float, for example 45 becomes
                // 0.45.
                return this.activity.downloadProgress.g() / 100.0f;
            case 19: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                // Same as case 16; the default branch likewise repeats case 17 for every unlisted
                // action value.
                this.activity.selectContainer2(-1);
                return e34.a;
            }
            default: {
                int defaultState = WeightActivity.DEFAULT_STATE;
                this.activity.selectContainer2(-2);
                return e34.a;
            }
        }
    }
}
