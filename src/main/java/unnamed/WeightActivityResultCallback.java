/*
 * Handles three activity results for WeightActivity, chosen by mode: the companion association
 * (0), the Bluetooth enable request (1) and the unknown-apps install permission (any other value).
 * Each branch casts the output to ActivityResult, throws on null and logs. It then reports a
 * recovery failure, starts or stops scanning, or installs the pending APK.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

import java.io.File;

/**
 * Activity result callback for WeightActivity; the mode selects which request's result is handled.
 */
public final class WeightActivityResultCallback implements ActivityResultCallback {
    public final int mode;

    public final WeightActivity activity;

    /**
     * The mode arrives as a byte and is widened to int; only 0 and 1 have their own branches.
     */
    public WeightActivityResultCallback(WeightActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object output) {
        if (mode == 0) {
            // The user's answer to the companion-device association of a scale under bond
            // recovery. An approved association continues through AssociationCallback; anything
            // else ends the recovery.
            ActivityResult result = (ActivityResult) output;
            result.getClass();
            Log.d("WeightActivity", "Companion association resultCode=" + result.getResultCode());
            BluetoothRecoveryController controller = activity.getBleCallbacks();
            // Only a result other than RESULT_OK reports ASSOCIATION_FAILED, and only when the
            // activity has a controller.
            if (result.getResultCode() != Activity.RESULT_OK && controller != null) {
                controller.reportFailure(RecoveryFailure.ASSOCIATION_FAILED);
            }
        } else if (mode == 1) {
            ActivityResult result = (ActivityResult) output;
            result.getClass();
            // The adapter's actual state decides the outcome, not the result code; a missing
            // BluetoothManager or adapter counts as disabled.
            Object service = activity.getSystemService("bluetooth");
            BluetoothManager bm = null;
            if (service instanceof BluetoothManager) {
                bm = (BluetoothManager) service;
            }
            BluetoothAdapter ba = null;
            boolean enabled = false;
            if (bm != null) {
                ba = bm.getAdapter();
            }

            if (ba != null) {
                enabled = ba.isEnabled();
            }

            Log.d("WeightActivity", "Enable BT resultCode=" + result.getResultCode() + ", enabled=" + enabled);
            if (enabled) {
                activity.startScan();
            } else {
                // Both scanning flags are cleared so the UI stops showing a scan when Bluetooth
                // stays off.
                activity.setScanning(false);
                activity.setScanInProgress(false);
            }
        } else {
            ActivityResult result = (ActivityResult) output;
            result.getClass();
            File pending = activity.getPendingInstallApk();
            if (pending != null && activity.getPackageManager().canRequestPackageInstalls()) {
                // The pending APK is cleared before installing, so a later result will not start
                // the same install again.
                activity.setPendingInstallApk(null);
                activity.installDownloadedApk(pending);
            } else {
                Log.w("WeightActivity", "Unknown apps permission not granted or pending APK missing");
            }
        }
    }
}
