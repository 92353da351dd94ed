/*
 * Carries a byte code and a WeightActivity and, when run, performs one deferred action on that
 * activity: retrying a sync or data fetch, reacting to Bluetooth returning or an access issue
 * clearing, applying freshly loaded data to the device and selection state, re-running the state
 * machine, or reporting a scale search timeout. Every branch reads and changes the activity's
 * shared fields, such as selectedDeviceId, selectedMac, preferences, dataHandler and uiHandler.
 * Branches can chain through the activity's uiHandler: CODE_RETRY_SYNC posts a CODE_RETRY_FETCH
 * instance, and the timeout branch posts the activity's tareTimeoutTask.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class WeightActivityRunnable implements Runnable {

    /**
     * These codes pick the branch in run(). Any code that is not listed, for example 8, falls
     * through to the default scale-search-timeout branch.
     */
    static final byte CODE_RETRY_SYNC = 0;
    static final byte CODE_BT_ON_RECOVERY = 1;
    static final byte CODE_FINALIZE_RESOLUTION = 2;
    static final byte CODE_FETCH_DATA_FORCE = 3;
    static final byte CODE_RETRY_FETCH = 4;
    static final byte CODE_BT_OFF_RECOVERY = 5;
    static final byte CODE_RESUME_ENSURE = 6;
    static final byte CODE_FETCH_DATA = 7;
    public final byte code;
    public final WeightActivity activity;

    public WeightActivityRunnable(WeightActivity activity, byte code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte code = this.code;
        WeightActivity activity = this.activity;
        switch (code) {
            case CODE_RETRY_SYNC -> {
                Log.d("WeightActivity", "Network recovered → retrying sync");
                activity.dispatchEvent(new DialogEvent(NoDialog.INSTANCE));
                // The literal 4 equals CODE_RETRY_FETCH. The refetch is posted 500 ms after the
                // dialog is cleared, not run inline.
                activity.getUiHandler().postDelayed(new WeightActivityRunnable(activity, (byte) 4), 500L);
            }
            case CODE_BT_ON_RECOVERY -> {
                Toast.makeText(activity, activity.getString(R.string.toast_scale_bluetooth_recovered), Toast.LENGTH_LONG).show();
                // The toast is always shown, but scanning restarts only while the activity is
                // resumed.
                if (activity.getResumed()) {
                    activity.startScan();
                }
            }
            case CODE_FINALIZE_RESOLUTION -> {
                SharedPreferences sharedPreferences = activity.preferences;
                if (sharedPreferences == null) {
                    // Intrinsics.throwUninitializedPropertyAccessException always throws. The
                    // following throw null is never reached and only tells the compiler that this
                    // branch ends. Every null check in this class uses the same pattern.
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                DataHandler dataHandler = activity.dataHandler;
                if (dataHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
                    throw null;
                }
                // Reads the selected categories from preferences, together with the category list
                // from dataHandler, and publishes them through selectedDeviceSet. This happens
                // before production mode and device selection are synced from the new data.
                Set categories = DeviceSelection.load(sharedPreferences, dataHandler.getFoodWasteCategoryIds());
                activity.getSelectedDeviceSet().setValue(categories);
                activity.refreshProductionSetting();
                activity.syncDeviceSelection();
                // When the loaded data is not usable, only the loading indicator is turned off and
                // none of the device logic below runs.
                if (!activity.checkDataUsability()) {
                    activity.dispatchEvent(new LoadingEvent(false));
                } else {
                    activity.checkDevices();
                    DataHandler dataHandler1 = activity.dataHandler;
                    if (dataHandler1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
                        throw null;
                    }
                    ArrayList scaleDevices = dataHandler1.getBluetoothScaleDeviceList();
                    DataHandler dataHandler2 = activity.dataHandler;
                    if (dataHandler2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
                        throw null;
                    }
                    ArrayList manualDevices = dataHandler2.getManualScaleDeviceList();
                    // When there are neither scale devices nor manual devices, any stored
                    // selection is dropped. selectedDeviceId becomes 0 and the "selected_device"
                    // key is removed with apply(), which writes asynchronously. The no-scale error
                    // is then shown.
                    if (scaleDevices.isEmpty() && manualDevices.isEmpty()) {
                        activity.setSelectedDeviceId(0L);
                        SharedPreferences sharedPreferences2 = activity.preferences;
                        if (sharedPreferences2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("preferences");
                            throw null;
                        }
                        SharedPreferences.Editor editor = sharedPreferences2.edit();
                        editor.remove("selected_device");
                        editor.apply();
                        activity.showNoScaleError();
                        activity.dispatchEvent(new LoadingEvent(false));
                    } else {
                        activity.dispatchEvent(new LoadingEvent(false));
                        long deviceId = activity.getSelectedDeviceId();
                        // A nonzero id means a device is already selected. A scale device gets its
                        // MAC formatted from the id and a new scan; any other id puts the activity
                        // into manual idle mode.
                        if (deviceId != 0) {
                            activity.setSelectedDeviceId(deviceId);
                            DataHandler dataHandler3 = activity.dataHandler;
                            if (dataHandler3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
                                throw null;
                            }
                            if (dataHandler3.isBluetoothDevice(deviceId)) {
                                Locale locale = Locale.getDefault();
                                // selectedMac is built from the numeric id with the default
                                // locale. It is set before exitManualMode and startScan run.
                                activity.setSelectedMac(MacFormat.format(deviceId, locale));
                                activity.exitManualMode();
                                activity.clearErrorBanner();
                                activity.dispatchEvent(new ScaleAvailableEvent(true));
                                activity.startScan();
                            } else {
                                activity.enterManualIdleMode();
                            }
                        } else if (activity.getMeasurementState() != 2 || activity.hasPersistentError() || activity.getNegativeWeight() || !(activity.getMeasuredWeight() > 0.0d)) {
                            activity.logSelection("onDataCompleted() -> skip selection restore", "state=" + activity.getMeasurementState() + " measuredWeight=" + activity.getMeasuredWeight() + " unavailable=" + activity.hasPersistentError() + " negative=" + activity.getNegativeWeight());
                        } else {
                            SelectionStep screen = activity.currentSelectionState();
                            SelectionStep containerCategories = SelectionStep.CONTAINER_CATEGORIES;
                            // Only these five selection screens are written back into the view
                            // model's state holder and refreshed. Any other screen is left as it
                            // is, and nothing is logged.
                            if (screen == containerCategories || screen == SelectionStep.CONTAINERS || screen == SelectionStep.PRODUCTION_CHOICE || screen == SelectionStep.CATEGORIES || screen == SelectionStep.SUB_CATEGORIES) {
                                activity.logSelection("onDataCompleted() -> refresh screen from selection", "s=" + screen);
                                WeightViewModel viewModel = activity.getViewModel();
                                WeightSelection stateHolder = viewModel.getSelection();
                                // getClass() works as a null check: a null stateHolder throws
                                // NullPointerException here, before the screen field is written.
                                stateHolder.getClass();
                                stateHolder.setCurrent(screen);
                                viewModel.publishSelection();
                            }
                        }
                    }
                }
            }
            // Refetches the data, the same updateData(false) as CODE_FETCH_DATA.
            case CODE_RETRY_FETCH -> {
                activity.updateData(false);
            }
            case CODE_FETCH_DATA_FORCE -> {
                Log.d("WeightActivity", "Retrying data fetch (force)");
                activity.updateData(false);
            }
            case CODE_BT_OFF_RECOVERY -> {
                AccessRecoveryController recovery = activity.bluetoothRecovery;
                Handler handler = activity.getUiHandler();
                if (recovery == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bluetoothRecovery");
                    throw null;
                }
                // Recovery runs only when the bluetoothRecovery controller reports no current
                // issue. While an issue is still present, this run does nothing.
                if (((AccessIssue) recovery.issue$delegate.getValue()) == null) {
                    Log.d("WeightActivity", "onBroadcastReceived(): clearing bluetooth/unavailable error state");
                    // The scan-timeout and tare-timeout callbacks are removed so that neither can
                    // fire after the error state is cleared. runStateMachine then re-evaluates the
                    // state with suspended set to false.
                    handler.removeCallbacks(activity.getScanCheckTask());
                    activity.setRefreshPaused(false);
                    activity.setScanInProgress(false);
                    activity.clearPersistentError();
                    handler.removeCallbacks(activity.getScanTimeoutTask());
                    activity.refreshUI();
                }
            }
            case CODE_RESUME_ENSURE -> activity.refreshUI();
            case CODE_FETCH_DATA -> activity.updateData(false);
            // Scale search timed out: show the "scale not found" error if the scale is still missing.
            default -> {
                // Acts only when the activity is resumed, the tare button is visible and the
                // selected id is a nonzero scale device. In every other case the timeout is
                // ignored.
                if (activity.getResumed() && ((Boolean) activity.getScanInProgress().getValue())) {
                    long deviceId = activity.getSelectedDeviceId();
                    if (deviceId != 0) {
                        DataHandler dataHandler = activity.dataHandler;
                        if (dataHandler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
                            throw null;
                        }
                        if (dataHandler.isBluetoothDevice(deviceId)) {
                            Log.w("WeightActivity", "Scale search timeout -> showing scale not found error");
                            activity.setScanInProgress(false);
                            String string = activity.getString(R.string.error_no_bluetooth_broadcast);
                            activity.showScaleError(string);
                            // After the error is shown, tareTimeoutTask is scheduled to run 15000
                            // ms (15 s) later.
                            activity.getUiHandler().postDelayed(activity.getScanTimeoutTask(), 15000L);
                        }
                    }
                }
            }
        }
    }
}
