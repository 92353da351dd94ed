/*
 * The calibration wizard's Compose content: the Bluetooth access dialog of the wizard's
 * AccessRecoveryController, and CalibrationScreen bound to the wizard's state (phase, unit label,
 * typed weight, and for phase 3 the zero reading in kilograms with the display unit's factor).
 * Typing writes the text back to the wizard; Next/OK and Cancel are CalibrationStepAction steps 0
 * and 1.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity

class CalibrationContent(activity: CalibrationWizardActivity) : Function2<Composer, Int, Unit> by TopBarTitle.of({
    CalibrationWizardContent(activity)
})

@Composable
fun CalibrationWizardContent(activity: CalibrationWizardActivity) {
    activity.bluetoothRecovery.Content(0, currentComposer)
    CalibrationScreen(
        CalibrationState(
            phase = activity.phase.intValue,
            unit = activity.weightUnitLabel,
            message = activity.inputText.value as String,
            weight = zeroReadingKg(activity),
            scale = activity.unitFactor,
        ),
        onClick = { text -> activity.inputText.value = text },
        primaryDimension = { CalibrationStepAction(activity, 0.toByte()).invoke() },
        secondaryDimension = { CalibrationStepAction(activity, 1.toByte()).invoke() },
    )
}

/**
 * The captured zero reading weighed with the scale's stored calibration, in kilograms: what the
 * scale shows empty before the new calibration (grams = (raw - tare) * slope, as the weighing
 * screen computes them). 0 when the scale is not in the list.
 */
fun zeroReadingKg(activity: CalibrationWizardActivity): Double {
    val zero = activity.zeroWeight.doubleValue
    for (device in activity.dataHandler.scaleDevices) {
        if (device.deviceId == activity.deviceId) {
            return (zero - device.tare) * device.slope / 1000.0
        }
    }
    return 0.0
}
