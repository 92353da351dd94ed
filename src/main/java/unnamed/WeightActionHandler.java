/*
 * Maps an action id, fixed at construction, onto one operation of a WeightActivity: restarting the
 * scan once Bluetooth access is recovered, reacting to network availability, opening other screens
 * or system settings, forcing a data sync, adjusting a multiplier, selecting a container, or
 * reporting download progress. Every call to invoke() reads and changes fields of the same activity instance. All branches
 * return Unit except the progress action, which returns a Float.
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

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class WeightActionHandler implements Task {
    /**
     * Selects the branch in invoke(); values 0 to 19 have their own case, and any other value falls to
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
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                WeightActivity weightActivity = this.activity;
                // Bluetooth access was recovered (permissions granted, adapter on): scanning starts
                // again while the screen is in front.
                if (weightActivity.getResumed()) {
                    weightActivity.startScan();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Unit unit = Unit.INSTANCE;
                Log.d("WeightActivity", "Network available");
                WeightActivity weightActivity = this.activity;
                // Each network callback posts one retry; runOnUiThread keeps that work on the main
                // thread.
                weightActivity.runOnUiThread(new WeightActivityRunnable(weightActivity, (byte) 0));
                return unit;
            }
            case 2: {
                this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
                return Unit.INSTANCE;
            }
            case 3: {
                // Scanning stops before leaving for the log screen; cases 4, 6, 8 and 9 stop it
                // the same way before their launches, while case 2 keeps it running. Cases 8 and 9
                // repeat cases 3 and 4.
                this.activity.stopScan();
                this.activity.startActivity(new Intent(this.activity, LogActivity.class));
                return Unit.INSTANCE;
            }
            case 4: {
                this.activity.stopScan();
                this.activity.startActivity(new Intent(this.activity, DinerActivity.class));
                return Unit.INSTANCE;
            }
            case 5: {
                // In offline mode the sync request does nothing; otherwise the scheduled syncTask
                // is removed from uiHandler before updateData(true) runs, so the pending sync
                // does not fire on top of this immediate one.
                if (!this.activity.isBackendOffline()) {
                    this.activity.getUiHandler().removeCallbacks(this.activity.getSyncTask());
                    this.activity.updateData(true);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                this.activity.stopScan();
                this.activity.getCalibrationLauncher().launch(new Intent(this.activity, CalibrationWizardActivity.class));
                return Unit.INSTANCE;
            }
            case 7: {
                this.activity.startUpdateDownload();
                return Unit.INSTANCE;
            }
            case 8: {
                this.activity.stopScan();
                this.activity.startActivity(new Intent(this.activity, LogActivity.class));
                return Unit.INSTANCE;
            }
            case 9: {
                this.activity.stopScan();
                this.activity.startActivity(new Intent(this.activity, DinerActivity.class));
                return Unit.INSTANCE;
            }
            case 10: {
                this.activity.dispatchEvent(new DialogEvent(NoDialog.INSTANCE));
                return Unit.INSTANCE;
            }
            case 11: {
                this.activity.dispatchEvent(new DialogEvent(NoDialog.INSTANCE));
                this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return Unit.INSTANCE;
            }
            case 12: {
                // If no app handles the Bluetooth settings action, a warning is logged and the
                // general settings screen opens instead.
                try {
                    this.activity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                } catch (ActivityNotFoundException e) {
                    Log.w("WeightActivity", "Bluetooth settings are unavailable", e);
                    this.activity.startActivity(new Intent("android.settings.SETTINGS"));
                }
                return Unit.INSTANCE;
            }
            case 13: {
                this.activity.onClickWithId(-3);
                return Unit.INSTANCE;
            }
            case 14: {
                WeightActivity weightActivity = this.activity;
                // The multiplier stays within 1 to 20: at 1 a decrement computes 0 and clamps back
                // to 1, and at 20 the increment in case 15 computes 21 and clamps to 20;
                // pushStateToUi then publishes the value.
                weightActivity.setMultiplier(Math.min(Math.max(weightActivity.getMultiplier() - 1, 1), 20));
                this.activity.pushStateToUi();
                return Unit.INSTANCE;
            }
            case 15: {
                WeightActivity weightActivity = this.activity;
                weightActivity.setMultiplier(Math.min(Math.max(weightActivity.getMultiplier() + 1, 1), 20));
                this.activity.pushStateToUi();
                return Unit.INSTANCE;
            }
            case 16: {
                this.activity.onClickWithId(-1);
                return Unit.INSTANCE;
            }
            case 17: {
                this.activity.onClickWithId(-2);
                return Unit.INSTANCE;
            }
            case 18:
                // Returns the download progress divided by 100 as a Float, for example 45 becomes
                // 0.45.
                return this.activity.getDownloadProgress().getIntValue() / 100.0f;
            case 19: {
                // Same as case 16; the default branch likewise repeats case 17 for every unlisted
                // action value.
                this.activity.onClickWithId(-1);
                return Unit.INSTANCE;
            }
            default: {
                this.activity.onClickWithId(-2);
                return Unit.INSTANCE;
            }
        }
    }
}
