/*
 * The calibration wizard's callbacks from its two Bluetooth helpers, by kind. 2: the access
 * controller reports an issue (missing permission, Bluetooth off, ...), so the scan stops until it
 * is fixed. 3: the bond recovery reached a new state, kept in sessionState. 4: the companion
 * association asks for the user's approval through the given IntentSender. 5: the scale was
 * forgotten, so a toast tells the user and the capture's scan starts again. Kinds 3 to 5 run on
 * the main thread (the bodies of the merged DispatchRunnable2 cases 4 and 3, and
 * CalibrationRunnable kind 1).
 */
package unnamed;

import android.content.IntentSender;
import android.util.Log;

import androidx.activity.result.IntentSenderRequest;

import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecoveryCallback implements Function1<Object, Unit> {
    public final CalibrationWizardActivity activity;
    public final byte kind;

    public RecoveryCallback(CalibrationWizardActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object value) {
        CalibrationWizardActivity activity = this.activity;
        switch (kind) {
            case 2:
                Log.d("CalibrationWizard", "access issue: " + value);
                activity.stopScan();
                break;
            case 3:
                activity.runOnUiThread(() -> activity.sessionState.setValue(value));
                break;
            case 4:
                activity.runOnUiThread(() -> launchAssociation(activity, (IntentSender) value));
                break;
            default:
                activity.runOnUiThread(new CalibrationRunnable(activity, (byte) 1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * A launch failure is logged, and it is reported as ASSOCIATION_FAILED only while the bond
     * recovery exists and is still associating; other states ignore it.
     */
    private static void launchAssociation(CalibrationWizardActivity activity, IntentSender intentSender) {
        try {
            activity.resultLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
        } catch (Exception e) {
            Log.w("CalibrationWizard", "Could not launch companion association", e);
            BluetoothRecoveryController weightDisplay = activity.weightDisplay;
            if (weightDisplay != null && weightDisplay.state instanceof AssociatingState) {
                weightDisplay.reportFailure(RecoveryFailure.ASSOCIATION_FAILED);
            }
        }
    }
}
