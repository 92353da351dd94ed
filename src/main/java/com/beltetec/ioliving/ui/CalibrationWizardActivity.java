/*
 * Runs a step-by-step scale calibration, where an integer phase advances on proceed-button clicks
 * and updateView renders each phase. In the two sampling phases, each broadcast callback reads one
 * sample, and after ten samples the average becomes the zero reading or the loaded reading. The
 * user-entered reference weight divided by the loaded-minus-zero difference gives a slope, which
 * is sent with the zero reading to a background sync task. The task's result either stores the
 * slope locally or switches to an error phase. Displayed and entered weights are scaled by a unit
 * factor chosen from preferences or the locale.
 */
package com.beltetec.ioliving.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetec.ioliving.wastescale.R;

import java.util.Locale;
import java.util.Objects;

import listener.BroadcastListener;
import listener.SyncListener;
import model.AdvertisementData;
import model.ChannelWeightPacket;
import model.DataStore;
import model.WeightPacket;
import session.SessionController;
import task.CalibrationSyncTask;

/**
 *  Executes a wizard for calibrating the connected device.
 */
public class CalibrationWizardActivity extends AppCompatActivity implements View.OnClickListener, BroadcastListener, SyncListener {

    /**
     * Phases 0, 1, 3 and 4 wait for a click, 2 and 5 collect samples, 6 is success, 7 is sync
     * failure and 8 is a loaded reading too close to zero; any click in phases 6 to 8 finishes the
     * activity.
     */
    private int phase = 0;
    /**
     * Counts broadcasts in the current sampling phase; updateView resets it to 0 on entering phase
     * 2 or 5.
     */
    private int sampleCount = 0;
    /**
     * Holds the running sum of phase-2 samples until the tenth sample, then their average, in the
     * raw units readSample returns.
     */
    private double zeroReading;
    private double weightReading;
    /**
     * Metric value of the user's entry, because it is divided by unitFactor; entering 2.20462 in
     * imperial mode stores 1.0.
     */
    private double referenceWeight;
    private SessionController sessionController;
    private double slope;
    private DataStore dataStore;
    private long deviceId;
    /**
     * 1.0 for metric or 2.20462 for imperial; stored weights are multiplied by it for display, and
     * user entries are divided by it.
     */
    private double unitFactor;
    private String unitLabel;

    /**
     * Entering phase 2 or 5 here also resets the sample count and starts the session, so it must
     * be called once per entry into those phases.
     */
    private void updateView() {
        TextView titleTextView = findViewById(R.id.calibrationWizardTitleTextView);
        TextView guidanceTextView = findViewById(R.id.calibrationWizardGuidanceTextView);
        Button proceedButton = findViewById(R.id.calibrationWizardProceedButton);
        Button cancelButton = findViewById(R.id.calibrationWizardCancelButton);
        ProgressBar progressBar = findViewById(R.id.calibrationWizardProgressBar);
        EditText editText = findViewById(R.id.calibrationWizardEditText);
        switch (phase) {
            case 0:
                progressBar.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.calibration_title_phase_1));
                guidanceTextView.setText(getString(R.string.calibration_guidance_phase_1));
                proceedButton.setText(getString(R.string.calibration_guidance_button_next));
                proceedButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.calibration_title_phase_2));
                guidanceTextView.setText(getString(R.string.calibration_guidance_phase_2));
                proceedButton.setText(getString(R.string.calibration_guidance_button_next));
                proceedButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.calibration_title_phase_2));
                guidanceTextView.setText(getString(R.string.calibration_guidance_phase_2));
                // The proceed button is hidden while sampling, so these phases advance only
                // through onBroadcastReceived.
                proceedButton.setVisibility(View.GONE);
                sampleCount = 0;
                sessionController.start(getDeviceAddress());
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.calibration_title_phase_3));
                guidanceTextView.setText(getString(R.string.calibration_guidance_phase_3,
                    dataStore.getLatestWeight(deviceId) * unitFactor, unitLabel));
                proceedButton.setText(getString(R.string.calibration_guidance_button_next));
                proceedButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                progressBar.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                // Clears any previous entry so a rejected value from onClick is not shown again.
                editText.setText("");
                titleTextView.setText(getString(R.string.calibration_title_phase_4));
                guidanceTextView.setText(getString(R.string.calibration_guidance_phase_4));
                proceedButton.setText(getString(R.string.calibration_guidance_button_next));
                proceedButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                progressBar.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.calibration_title_phase_4));
                guidanceTextView.setText(getString(R.string.calibration_guidance_phase_4));
                proceedButton.setVisibility(View.GONE);
                sampleCount = 0;
                sessionController.start(getDeviceAddress());
                break;
            case 6:
                progressBar.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.calibration_title_phase_5));
                guidanceTextView.setText(getString(R.string.calibration_guidance_phase_5));
                proceedButton.setText(getString(android.R.string.ok));
                proceedButton.setVisibility(View.VISIBLE);
                // With cancel hidden, the proceed button is the only way out, and onClick finishes
                // the activity from phase 6 upward.
                cancelButton.setVisibility(View.GONE);
                break;
            case 7:
                progressBar.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.calibration_title_error));
                guidanceTextView.setText(getString(R.string.calibration_guidance_error));
                proceedButton.setText(getString(android.R.string.ok));
                proceedButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                break;
            case 8:
                progressBar.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                titleTextView.setText(getString(R.string.calibration_title_error));
                guidanceTextView.setText(getString(R.string.calibration_guidance_weight_min_limit));
                proceedButton.setText(getString(android.R.string.ok));
                proceedButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reads one sample from the latest advertisement: type 9 packets are scaled by 1000, type 12
     * uses channel 0 unchanged, and an empty or other advertisement yields -1000.0, which the
     * caller adds into the sum like any other sample.
     */
    private double readSample() {
        AdvertisementData advertisement = dataStore.getAdvertisementData(getDeviceAddress());
        if (advertisement.isEmpty()) {
            Log.e("CalibrationWizard", "DEBUG data.isEmpty()");
            return -1000.0;
        }
        if (advertisement.getType() == 9) {
            return new WeightPacket(advertisement.getData()).getWeight() * 1000.0;
        } else if (advertisement.getType() == 12) {
            return new ChannelWeightPacket(advertisement.getData()).getWeight(0);
        } else {
            return -1000.0;
        }
    }

    private String getDeviceAddress() {
        String hex = Long.toHexString(deviceId);
        // Restores leading zeros lost by toHexString, so 0x1A2B, which becomes "1a2b", turns into
        // "000000001a2b" before formatting.
        if (deviceId != 0 && hex.length() < 12) {
            hex = String.format(Locale.US, "%12s", hex).replace(' ', '0');
        }
        if (hex.length() == 12) {
            // The regex appends a colon after every byte pair, and substring drops the trailing
            // one. Example: 112233445566 becomes 11:22:33:44:55:66. Shorter ids are zero-padded
            // to 12 hex digits first, while the default 0 gives an empty address.
            hex = hex.replaceAll("(.{2})", "$1:").substring(0, 17);
        } else {
            // An id whose hex form is longer than 12 digits also yields an empty address.
            hex = "";
        }
        hex = hex.toUpperCase(Locale.getDefault());
        return hex;
    }

    /**
     * Method called when a broadcast containing device data is detected.
     */
    @Override
    public void onBroadcastReceived() {
        Log.v("CalibrationWizard", "BroadcastReceived()");
        // Ten samples are summed and then divided by the count, so, for example, a sum of 500
        // gives a zero reading of 50.
        if (phase == 2) {
            zeroReading += readSample();
            sampleCount++;
            if (sampleCount >= 10) {
                zeroReading /= sampleCount;
                phase = 3;
                sessionController.stop();
                updateView();
            }
        }
        // This is a separate if and not an else; it does not fire after phase 2 completes because
        // phase is then 3.
        if (phase == 5) {
            weightReading += readSample();
            sampleCount++;
            if (sampleCount >= 10) {
                weightReading /= sampleCount;
                // The loaded average must exceed the zero reading by more than 100 raw units,
                // otherwise phase 8 reports the minimum-weight error.
                if (weightReading > zeroReading + 100) {
                    phase = 6;
                    sessionController.stop();
                    // Example: a zero of 50, a loaded reading of 1050 and a reference of 2.0 give
                    // (2.0 / 1000) * 1000 = 2.0.
                    slope = (referenceWeight / (weightReading - zeroReading)) * 1000;
                    // The success view is shown before the sync finishes; a failed sync later
                    // switches to phase 7 through onSyncCompleted.
                    updateView();
                    Log.v("CalibrationWizard", "slope = " + slope);
                    // Passing this as the listener routes the task's result to onSyncCompleted.
                    CalibrationSyncTask task = new CalibrationSyncTask(dataStore, deviceId,
                            slope, zeroReading, this);
                    task.execute((Void)null);
                } else {
                    sessionController.stop();
                    phase = 8;
                    updateView();
                }
            }
        }
    }

    /**
     * Method called when an error is encountered in the scale communication.
     */
    @Override
    public void onBluetoothError(int errorType) {
        Log.v("CalibrationWizard", "BluetoothError()");
    }

    /**
     * Method called when the calibration sequence is completed.
     */
    @Override
    public void onSyncCompleted(boolean success) {
        Log.v("CalibrationWizard", "SyncCompleted(" + success + ")");
        // On success the slope is saved locally and phase 6 stays displayed.
        if (success) {
            dataStore.saveSlope(deviceId, slope);
        } else {
            phase = 7;
            updateView();
        }
    }

    @Override
    public void onClick(View v) {
        Log.v("CalibrationWizard", "onClick() phase = " + phase);
        // In phase 4, an empty, unparsable or non-positive entry keeps the wizard on the same
        // phase, and the last two cases also clear the field.
        if (phase == 4) {
            EditText editText = findViewById(R.id.calibrationWizardEditText);
            if (editText.getText().length() == 0) {
                return;
            }
            try {
                // Converts to metric, so entering 11.0231 with a factor of 2.20462 gives 5.0.
                referenceWeight = Double.parseDouble(editText.getText().toString()) / unitFactor;
            } catch (NumberFormatException e) {
                editText.setText("");
                return;
            }
            if (referenceWeight <= 0) {
                editText.setText("");
                return;
            }
        }
        // Phases 6, 7 and 8 end the wizard; all other phases advance by one, so clicking in phase
        // 1 or 4 starts sampling.
        if (phase >= 6) {
            finish();
        } else {
            phase++;
            updateView();
        }
    }

    /**
     * Stops the session before closing so that no sampling continues after the wizard is left.
     */
    public void onClickCancel(View view) {
        sessionController.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calibration_wizard_activity);
        Button proceedButton = findViewById(R.id.calibrationWizardProceedButton);
        proceedButton.setOnClickListener(this);
        dataStore = DataStore.getInstance(this);
        sessionController = new SessionController(dataStore, this);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The selected device is stored as a decimal string; the default "0" leads
        // getDeviceAddress to return an empty address.
        String numericalDeviceIdString = sharedPref.getString("selected_device", "0");
        Objects.requireNonNull(numericalDeviceIdString);
        // parseLong throws NumberFormatException if the stored string is not a decimal number.
        deviceId = Long.parseLong(numericalDeviceIdString);
        unitFactor = 1.0;
        unitLabel = getString(R.string.weight_unit_metric);
        boolean imperialUnits = false;
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // An explicit setting of "1" means metric and any other value means imperial; with no
        // setting, a US default locale selects imperial.
        if (prefs.contains("selected_weight_unit")) {
            String currentWeightUnitSetting = prefs.getString("selected_weight_unit", "1");
            int currentSettingNumeric = Integer.parseInt(currentWeightUnitSetting);
            Log.e("CalibrationWizard", "current_weight_unit_setting: " + currentSettingNumeric);
            imperialUnits = currentSettingNumeric != 1;
        }
        else {
            imperialUnits = Locale.getDefault().getCountry().equals("US");
        }

        if (imperialUnits) {
            unitLabel = getString(R.string.weight_unit_imperial);
            unitFactor = 2.20462;
        }
        phase = 0;

        updateView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sampling while the activity is not in the foreground; onResume restarts it if
        // needed.
        sessionController.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EditText editText = findViewById(R.id.calibrationWizardEditText);
        editText.setHint(getString(R.string.weight_text, 0.0, unitLabel));
        // Only the sampling phases restart the session, and sampleCount is not reset here, so
        // counting continues from where it paused.
        if (phase == 2 || phase == 5) {
            sessionController.start(getDeviceAddress());
        }
    }
}
