/*
 * Dispatches the calibration wizard's actions by step. Step 0 advances the wizard's phase,
 * validating a typed weight in phase 4 and starting or stopping scans as phases change. Step 1
 * closes the wizard unless it is busy. Step 2 opens Bluetooth settings, falling back to general
 * settings. Any other step restarts the scan while a measuring phase is shown. Every branch
 * returns the unit value, so callers see only the side effects on the activity.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity;

import kotlin.Unit;
import kotlin.text.StringsKt;

public final class CalibrationStepAction implements Task {

    public final byte step;

    public final CalibrationWizardActivity activity;

    public CalibrationStepAction(CalibrationWizardActivity calibrationWizardActivity, byte b) {
        this.step = b;
        this.activity = calibrationWizardActivity;
    }

    @Override
    public final Object invoke() {
        byte b = this.step;
        CalibrationWizardActivity calibrationWizardActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0:
               {
                    final CalibrationWizardActivity activity = this.activity;
                    MutableIntState sampleCount = activity.sampleCount;
                    MutableState<String> inputText = activity.inputText;
                    MutableIntState phase = activity.phase;
                    Log.v("CalibrationWizard", "onProceedClicked() phase=" + phase.getIntValue());
                    // stableFlag blocks a repeated or re-entrant proceed while one is being
                    // handled. The finally block clears it on every exit, including the early
                    // returns.
                    if (!activity.stableFlag) {
                       activity.stableFlag = true;

                       try {
                          // Breaking out of this block leaves the phase unchanged, so an invalid
                          // weight keeps the user on the input step.
                          proceed:
                          {
                             if (phase.getIntValue() == 4) {
                                // In phase 4, blank input is ignored, with no error report and no
                                // phase change.
                                if (StringsKt.isBlank((String) inputText.getValue())) {
                                   return unit;
                                }

                                double weight = 0.0D;

                                String normalized;
                                Object logger;
                                try {
                                   // The input goes through IntParser.replace with ',' and '.'
                                   // before parsing, and the parsed number is divided by
                                   // unitFactor. For example, text that becomes "2.5" with a
                                   // unitFactor of 1000 gives 0.0025.
                                   normalized = ((String) inputText.getValue()).replace(',', '.');
                                   weight = Double.parseDouble(normalized) / activity.unitFactor;
                                } catch (NumberFormatException e) {
                                   logger = ErrorLogger.INSTANCE;
                                   LogCategory category = LogCategory.APP;
                                   long deviceId = activity.deviceId;
                                   Long deviceIdOrNull;
                                   // A device id of 0 is reported as no device, so null is passed
                                   // instead.
                                   if (deviceId != 0L) {
                                      deviceIdOrNull = deviceId;
                                   } else {
                                      deviceIdOrNull = null;
                                   }

                                   String message = "CalibrationWizard invalid calibration input='"
                                      + (String) inputText.getValue()
                                      + "'";
                                   ErrorLogger.report(
                                           activity,
                                           6001,
                                           category,
                                           deviceIdOrNull,
                                           message,
                                           null,
                                           32);
                                   inputText.setValue("");
                                   break proceed;
                                }

                                // Zero or negative weights are discarded without a report: the
                                // field is cleared and the phase stays.
                                if (weight <= 0.0D) {
                                   inputText.setValue("");
                                   break proceed;
                                }

                                activity.userWeightInput.setDoubleValue(weight);
                             }

                             // Phase 6 or beyond is the last phase, so proceeding ends the scan
                             // and closes the activity instead of advancing.
                             if (phase.getIntValue() >= 6) {
                                activity.stopScan();
                                activity.finish();
                             } else {
                                activity.setPhase(phase.getIntValue() + 1);
                                // The phase is read back after setPhase, so the branches act on
                                // the phase just entered. Entering 2 resets the sample count and
                                // zero weight and starts a scan. Entering 4 clears the input.
                                // Entering 5 resets the samples and user weight and scans again.
                                int current = phase.getIntValue();
                                if (current != 2) {
                                   if (current != 4) {
                                      if (current == 5) {
                                         sampleCount.setIntValue(0);
                                         activity.userWeight.setDoubleValue(0.0D);
                                         activity.startScan();
                                      }
                                   } else {
                                      inputText.setValue("");
                                   }
                                } else {
                                   sampleCount.setIntValue(0);
                                   activity.zeroWeight.setDoubleValue(0.0D);
                                   activity.startScan();
                                }
                             }
                          }
                       } finally {
                          activity.stableFlag = false;
                       }
                    }
                    return unit;
                }
            case 1:
                // A close request is ignored while the activity reports itself busy.
                if (!calibrationWizardActivity.isBusy()) {
                    calibrationWizardActivity.stopScan();
                    calibrationWizardActivity.finish();
                }

                return unit;
            case 2:
                try {
                    calibrationWizardActivity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                } catch (Exception exception) {
                    Log.w("CalibrationWizard", "Bluetooth settings are unavailable", exception);
                    calibrationWizardActivity.startActivity(new Intent("android.settings.SETTINGS"));
                }

                return unit;
            default:
                MutableIntState state = calibrationWizardActivity.phase;
                // Only entering phase 2 or 5 starts a scan, so a scan is restarted only in those
                // phases.
                if (state.getIntValue() == 2 || state.getIntValue() == 5) {
                    calibrationWizardActivity.startScan();
                }

                return unit;
        }
    }
}
