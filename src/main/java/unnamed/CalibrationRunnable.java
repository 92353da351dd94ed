/*
 * Runs one of two deferred actions on the calibration wizard, chosen by the kind byte given at
 * construction. Kind 0 handles an expired scan. Every other kind reacts to the scale's Bluetooth
 * becoming available again.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import androidx.compose.runtime.MutableIntState;

import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity;
import com.beltetec.ioliving.wastescale.R;

public final class CalibrationRunnable implements Runnable {
    public final CalibrationWizardActivity activity;
    public final byte kind;

    public CalibrationRunnable(CalibrationWizardActivity calibrationWizardActivity, byte b) {
        this.kind = b;
        this.activity = calibrationWizardActivity;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        CalibrationWizardActivity activity = this.activity;
        // Kind 0 stops scanning first and then moves the wizard to phase 7.
        switch (b) {
            case 0:
                int i = CalibrationWizardActivity.DEFAULT_ZERO;
                Log.w("CalibrationWizard", "Scan timeout reached (10s)");
                activity.stopScan();
                activity.setPhase(7);
                return;
            default:
                int i2 = CalibrationWizardActivity.DEFAULT_ZERO;
                // The literal 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity, activity.getString(R.string.toast_scale_bluetooth_recovered), 1).show();
                MutableIntState phase = activity.phase;
                // A scan restarts only when the wizard is in phase 2 or 5. In any other phase the
                // toast is the only effect.
                if (phase.getIntValue() == 2 || phase.getIntValue() == 5) {
                    activity.startScan();
                    return;
                }
                return;
        }
    }
}
