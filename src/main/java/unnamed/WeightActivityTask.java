/*
 * Runs one of several WeightActivity actions, selected by kind. Kind 0 reacts to finished data
 * loading by clearing, auto-picking or applying the selected scale; kinds 1, 4 and 6 refetch data;
 * kind 2 announces syncing and schedules kind 4; kind 3 refreshes the weight state; kind 5 clears
 * the pending message and the loading flag; kind 7 clears the scan and weight error state; any
 * other kind acts as the scan timeout. Every read of dataHandler or preferences is null-checked,
 * and a null ends in IntrinsicChecks.throwUninitialized.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Locale;

public final class WeightActivityTask implements Runnable {

    public final int kind;
    public final WeightActivity activity;

    public WeightActivityTask(WeightActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0x0:
                // When the data is not usable, only the loading indicator is turned off and
                // nothing else changes.
                if (!activity.checkDataUsability()) {
                    activity.dispatchEvent(new LoadingEvent(false));
                    break;
                } else {
                    // The device list is refreshed before the handler's Bluetooth and manual lists
                    // are read.
                    activity.updateDeviceList();

                    DataHandler handler = activity.dataHandler;
                    if (handler != null) {
                        ArrayList deviceList = handler.getBluetoothScaleDeviceList();
                        DataHandler handler2 = activity.dataHandler;
                        if (handler2 != null) {
                            ArrayList manualList = handler2.getManualScaleDeviceList();
                            // With at least one Bluetooth or manual device known, loading ends and
                            // a device is resolved; with none, the else branch clears the stored
                            // selection.
                            if (!deviceList.isEmpty() || !manualList.isEmpty()) {
                                activity.dispatchEvent(new LoadingEvent(false));
                                long deviceId = activity.selectedDeviceId;
                                // 0 means that no device is selected; only then is an automatic
                                // pick attempted.
                                if (deviceId == 0L) {
                                    DataHandler handler3 = activity.dataHandler;
                                    if (handler3 != null) {
                                        ArrayList bluetoothList = handler3.getBluetoothScaleDeviceList();
                                        DataHandler handler4 = activity.dataHandler;
                                        if (handler4 != null) {
                                            ArrayList manualListNewVal = handler4.getManualScaleDeviceList();
                                            // pick the only known device automatically
                                            if (bluetoothList.size() == 1 && manualListNewVal.isEmpty()) {
                                                deviceId = ((ScaleDevice) bluetoothList.get(0)).deviceId;
                                            } else if (manualListNewVal.size() != 1 || !bluetoothList.isEmpty()) {
                                                deviceId = 0L;
                                            } else {
                                                deviceId = ((ScaleDevice) manualListNewVal.get(0)).deviceId;
                                            }
                                        } else {
                                            IntrinsicChecks.throwUninitialized("dataHandler");
                                            throw null;
                                        }
                                    } else {
                                        IntrinsicChecks.throwUninitialized("dataHandler");
                                        throw null;
                                    }
                                }
                                if (deviceId != 0L) {
                                    // The resolved id is stored before branching, so later tasks
                                    // such as the scan timeout see it.
                                    activity.selectedDeviceId = deviceId;
                                    DataHandler handler5 = activity.dataHandler;
                                    if (handler5 != null) {
                                        if (handler5.isBluetoothDevice(deviceId)) {
                                            Locale locale = Locale.getDefault();
                                            // The id is formatted with the default locale into
                                            // deviceMac; then manual mode is left, the error is
                                            // cleared, Bluetooth mode is announced and the scan
                                            // starts.
                                            activity.deviceMac = DeviceIdFormatter.format(deviceId, locale);
                                            activity.exitManualMode();
                                            activity.clearError();
                                            activity.dispatchEvent(new BluetoothModeEvent(true));
                                            activity.startScan();
                                        } else {
                                            // A known id that is not a Bluetooth device switches
                                            // to manual idle mode.
                                            activity.enterManualIdleMode2();
                                        }
                                    } else {
                                        IntrinsicChecks.throwUninitialized("dataHandler");
                                        throw null;
                                    }
                                } else {
                                    int measureState = activity.measureState;
                                    // With no device resolved, the selection screen is restored
                                    // only when measureState is 2, no measurement is running, no
                                    // negative-weight error is set and the measured weight is
                                    // above zero.
                                    if (measureState == 2 && !activity.measuring && !activity.negativeWeightError && activity.measuredWeight > 0.0D) {
                                        SelectionScreen va = activity.getSelectionState();
                                        // Only the five listed screens are restored; any other
                                        // screen leaves the view model untouched.
                                        if (va == SelectionScreen.CONTAINER_CATEGORIES || va == SelectionScreen.CONTAINERS ||
                                            va == SelectionScreen.PRODUCTION_CHOICE || va == SelectionScreen.CATEGORIES ||
                                            va == SelectionScreen.SUB_CATEGORIES) {
                                            activity.logSelectionState("onDataCompleted() -> refresh screen from selection", "" + va);
                                            WeightSelectionViewModel vm = activity.getWeightViewModel();
                                            MutableHolder selectionState = vm.selectionState;
                                            // Writes the current screen back into the view model's
                                            // selectionState and calls updateStage so that the
                                            // stage is recomputed from it.
                                            selectionState.value = va;
                                            vm.updateStage();
                                        }
                                    } else {
                                        // Logs each value that the restore condition checks.
                                        activity.logSelectionState("onDataCompleted() -> skip selection restore", "state=" + measureState + " measuredWeight=" + activity.measuredWeight + " unavailable=" + activity.measuring + " negative=" + activity.negativeWeightError);
                                    }
                                }
                                break;
                            } else {
                                activity.selectedDeviceId = 0L;
                                SharedPreferences prefs = activity.preferences;
                                if (prefs != null) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // With no devices at all, the saved selected_device key is
                                    // removed; apply writes the change asynchronously.
                                    editor.remove("selected_device");
                                    editor.apply();
                                    activity.onDeviceSelectionCleared();
                                    activity.dispatchEvent(new LoadingEvent(false));
                                } else {
                                    IntrinsicChecks.throwUninitialized("preferences");
                                    throw null;
                                }
                                break;
                            }
                        } else {
                            IntrinsicChecks.throwUninitialized("dataHandler");
                            throw null;
                        }
                    } else {
                        IntrinsicChecks.throwUninitialized("dataHandler");
                        throw null;
                    }
                }

            case 0x1:
                Log.d("WeightActivity", "Retrying data fetch (force)");
                // Kinds 1 and 6 both call updateData(false); kind 1 also logs the retry.
                activity.updateData(false);
                break;

            case 0x2:
                Log.d("WeightActivity", "Network recovered → retrying sync");
                activity.dispatchEvent(SyncingEvent.INSTANCE);
                // Kind 4 runs 500 ms later and clears stopRequested before refetching.
                activity.mainHandler.postDelayed(new WeightActivityTask(activity, 4), 500L);
                break;

            case 0x3:
                activity.refreshWeightState();
                break;

            case 0x4:
                activity.stopRequested = false;
                activity.updateData(false);
                break;

            case 0x5:
                activity.pendingMessage = null;
                activity.loadingState.setValue(false);
                break;

            case 0x6:
                activity.updateData(false);
                break;

            case 0x7:
                Log.d("WeightActivity", "onBroadcastReceived(): clearing bluetooth/unavailable error state");
                // The scan timeout is cancelled first, so it cannot report a missing scale after
                // the error state is cleared; the pending weight timeout is cancelled after
                // measurement resumes.
                activity.mainHandler.removeCallbacks(activity.scanTimeoutRunnable);
                activity.updatesPaused = false;
                activity.setScanningState(false);
                activity.resumeMeasurement();
                activity.mainHandler.removeCallbacks(activity.weightTimeoutRunnable);
                activity.refreshWeightState();
                break;

            default:
                // Acts only while the activity is resumed and scanning with a Bluetooth device
                // selected; scanningState must hold a non-null Boolean, or unboxing throws.
                if (activity.resumed && (Boolean) activity.scanningState.getValue()) {
                    long deviceId = activity.selectedDeviceId;
                    if (deviceId != 0L) {
                        DataHandler handler = activity.dataHandler;
                        if (handler != null) {
                            if (handler.isBluetoothDevice(deviceId)) {
                                Log.w("WeightActivity", "Scale search timeout -> showing scale not found error");
                                activity.setScanningState(false);
                                String errorMsg = activity.getString(R.string.error_no_bluetooth_broadcast);
                                activity.enterOldWeightState(errorMsg);
                                // After the not-found error is shown, weightTimeoutRunnable is
                                // scheduled 15000 ms (15 s) later.
                                activity.mainHandler.postDelayed(activity.weightTimeoutRunnable, ((long) 15000L));
                            }
                        } else {
                            IntrinsicChecks.throwUninitialized("dataHandler");
                            throw null;
                        }
                    }
                }
                break;
        }
    }
}
