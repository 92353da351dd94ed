/*
 * The calibration wizard's launcher result for the companion-device association that the bond
 * recovery asks the user for (kind 1, the only one). An approved association continues through
 * the CompanionDeviceManager callback; anything else ends a recovery that is still associating.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity;

public final class ResultCallback implements ActivityResultCallback {
    public final CalibrationWizardActivity activity;

    public ResultCallback(CalibrationWizardActivity activity, byte kind) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object output) {
        ActivityResult result = (ActivityResult) output;
        Log.d("CalibrationWizard", "Companion association resultCode=" + result.getResultCode());
        BluetoothRecoveryController weightDisplay = activity.weightDisplay;
        if (result.getResultCode() != Activity.RESULT_OK && weightDisplay != null
                && weightDisplay.state instanceof AssociatingState) {
            weightDisplay.reportFailure(RecoveryFailure.ASSOCIATION_FAILED);
        }
    }
}
