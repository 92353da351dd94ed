package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity result callback for WeightActivity; the mode selects which request's result is handled.
 */
public final class WeightActivityResultCallback implements ActivityResultCallback {
    public final int mode;

    public final WeightActivity activity;

    public WeightActivityResultCallback(WeightActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object output) {
        if (mode == 0) {
            Map<String, Boolean> result = (Map<String, Boolean>) output;
            int defaultValue = WeightActivity.defaultValue;
            result.getClass();
            boolean allGranted = true;
            Iterator<Boolean> iterator = result.values().iterator();
            while (iterator.hasNext()) {
                boolean granted = iterator.next();
                if (!granted) {
                    allGranted = false;
                    break;
                }
            }

            Log.d("WeightActivity", "BLE permissions result: allGranted=" + allGranted + " -> " + result);
            if (allGranted) {
                activity.startScan3();
            } else {
                activity.scanActive = false;
                activity.setScanningState(false);
            }
        } else if (mode == 1) {
            ActivityResult result = (ActivityResult) output;
            int defaultValue = WeightActivity.defaultValue;
            result.getClass();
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

            Log.d("WeightActivity", "Enable BT resultCode=" + result.resultCode + ", enabled=" + enabled);
            if (enabled) {
                activity.startScan3();
            } else {
                activity.scanActive = false;
                activity.setScanningState(false);
            }
        } else {
            ActivityResult result = (ActivityResult) output;
            int defaultValue = WeightActivity.defaultValue;
            result.getClass();
            File pending = activity.pendingApkFile;
            if (pending != null && activity.getPackageManager().canRequestPackageInstalls()) {
                activity.pendingApkFile = null;
                activity.installDownloadedApk(pending);
            } else {
                Log.w("WeightActivity", "Unknown apps permission not granted or pending APK missing");
            }
        }
    }
}
