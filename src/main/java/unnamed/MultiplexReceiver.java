/*
 * One BroadcastReceiver class serves several owners: kind decides how target is cast and what
 * onReceive does. Kinds 0 to 4 go to a change listener, a screen-state watcher, the login
 * activity, a Bluetooth recovery controller and the weight activity. Any other kind, including the
 * 5 set by the service constructor, treats target as a MeasurementService. Each branch returns
 * once done, so exactly one owner reacts per broadcast, and a target of the wrong type makes the
 * cast throw ClassCastException.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

public final class MultiplexReceiver extends BroadcastReceiver {
    public final byte kind;
    public final Object target;

    /**
     * Fixes kind 5 so broadcasts reach the service branch.
     */
    public MultiplexReceiver(MeasurementService service) {
        this.kind = 5;
        this.target = service;
    }

    public MultiplexReceiver(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ((ChangeListener) obj).onChange();
                return;
            case 1:
                ScreenStateWatcher watcher = (ScreenStateWatcher) obj;
                // The watcher must be active and its owner's lifecycle at least RESUMED.
                // refresh(false) runs only after those checks pass, and the listener is told only
                // when refresh returns true.
                if (watcher.active && watcher.owner.registry.state.compareTo(LifecycleState.RESUMED) >= 0 && watcher.active && watcher.refresh(false)) {
                    watcher.listener.onChanged();
                }
                return;
            case 2:
                LoginActivity loginActivity = (LoginActivity) obj;
                // A null intent or a null action is ignored.
                String action = intent != null ? intent.getAction() : null;
                if (action != null) {
                    String str = "";
                    // The hash code is compared first and equals then confirms the exact action,
                    // so a hash collision cannot pick the wrong branch.
                    int hashCode = action.hashCode();
                    if (hashCode != -1530327060) {
                        if (hashCode == 1260591598 && action.equals("android.bluetooth.adapter.action.LOCAL_NAME_CHANGED")) {
                            String stringExtra = intent.getStringExtra("android.bluetooth.adapter.extra.LOCAL_NAME");
                            // A missing name stays the empty string. Only a non-empty name that
                            // differs from the stored one is saved, both in DeviceNames and in the
                            // device_name_prefs file, so a repeated broadcast with the same name
                            // writes nothing.
                            String trim = stringExtra != null ? StringUtils.trim(stringExtra).toString() : null;
                            if (trim != null) {
                                str = trim;
                            }
                            if (str.length() > 0 && !Equality.areEqual(DeviceNames.verifiedBtName, str)) {
                                DeviceNames.verifiedBtName = str;
                                SharedPreferences sharedPreferences = loginActivity.getSharedPreferences("device_name_prefs", 0);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("verified_bt_name", str);
                                // apply writes in the background without blocking the receiver.
                                editor.apply();
                            }
                        }
                    } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED") && intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == 12) {
                        // The error is cleared only when it is exactly the Bluetooth-off message,
                        // so other errors stay visible; device names are then refreshed and the QR
                        // login continues.
                        if (Equality.areEqual(loginActivity.errorMessage.getValue(), loginActivity.getString(R.string.error_bluetooth_off))) {
                            loginActivity.errorMessage.setValue(null);
                        }
                        DeviceNames.update(loginActivity);
                        loginActivity.continueQrLogin2();
                    }
                }
                return;
            case 3:
                BluetoothRecoveryController controller = (BluetoothRecoveryController) obj;
                DelayedTask timeoutTask = controller.timeoutTask;
                Handler handler = controller.handler;
                // Calling getClass throws NullPointerException on a null context or intent,
                // stopping the branch early.
                context.getClass();
                intent.getClass();
                BluetoothDevice device;
                // API 33 and newer read the device through DeviceIntentCompat; older versions use
                // the untyped getParcelableExtra.
                if (Build.VERSION.SDK_INT >= 33) {
                    device = (BluetoothDevice) DeviceIntentCompat.getDevice(intent);
                } else {
                    device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                }
                if (device != null) {
                    String address = BluetoothRecoveryController.addressOf(device);
                    // Only devices in bondedAddresses matter. If this is the device under recovery
                    // and the state is pending, the timeout is pushed back: the deadline becomes
                    // at least 400 ms from now, so one 100 ms away moves to 400 ms while one 2 s
                    // away stays. The task is re-posted 400 ms out only when checkConnection
                    // returns true. Any other bonded device makes the controller reconcile.
                    if (address != null && controller.bondedAddresses.contains(address)) {
                        if (Equality.areEqual(controller.address, address) && BluetoothRecoveryController.isPendingState(controller.state)) {
                            // Removing first keeps at most one timeout queued.
                            handler.removeCallbacks(timeoutTask);
                            controller.deadline = Math.max(controller.deadline, System.currentTimeMillis() + 400L);
                            if (controller.checkConnection()) {
                                handler.postDelayed(timeoutTask, 400L);
                            }
                        } else {
                            controller.reconcile(false);
                        }
                    }
                }
                return;
            case 4:
                WeightActivity weightActivity = (WeightActivity) obj;
                PeriodicTask tareTimeoutTask = weightActivity.tareTimeoutTask;
                Handler uiHandler = weightActivity.uiHandler;
                context.getClass();
                intent.getClass();
                String action2 = intent.getAction();
                if (action2 != null) {
                    Log.v("WeightActivity", "onReceive() action: " + action2);
                    if (action2.equals("android.intent.action.BATTERY_CHANGED")) {
                        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                        // Registering a null receiver returns the current sticky battery intent
                        // without subscribing.
                        Intent batteryStatus = weightActivity.getBaseContext().registerReceiver(null, filter);
                        if (batteryStatus != null) {
                            int plugged = batteryStatus.getIntExtra("plugged", -1);
                            boolean charging = true;
                            // Plugged values 1 and 2 count as charging; anything else, including
                            // the -1 fallback, counts as unplugged.
                            if (plugged != 1 && plugged != 2) {
                                charging = false;
                            }
                            // The level is cast to float before dividing, so 45 of 100 gives 45.0
                            // rather than 0; rint then rounds to a whole percent, so 2 of 3 gives
                            // 66.67 and then 67.0.
                            float rint = (float) Math.rint((float) batteryStatus.getIntExtra("level", -1) / batteryStatus.getIntExtra("scale", -1) * 100.0f);
                            String str2 = "";
                            // While charging the status text is empty, which replaces any earlier
                            // unplugged notice.
                            if (!charging) {
                                str2 = "(" + weightActivity.getString(R.string.unplugged) + " \ud83d\udd0b " + rint + " %)";
                            }
                            weightActivity.dispatchAction(new StatusTextAction(str2));
                        }
                    }
                    // A separate if rather than else: both checks run, though an action can match
                    // only one.
                    if (action2.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                        switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) {
                            case 10:
                                Log.d("WeightActivity", "STATE_OFF");
                                // Off and turning off both suspend, stop scanning and show the
                                // Bluetooth-off error; turning on only suspends.
                                weightActivity.suspended = true;
                                weightActivity.scanning = false;
                                String string = weightActivity.getString(R.string.error_bluetooth_off);
                                string.getClass();
                                weightActivity.showWeightError(string);
                                weightActivity.stopScan();
                                return;
                            case 11:
                                Log.d("WeightActivity", "STATE_TURNING_ON");
                                weightActivity.suspended = true;
                                return;
                            case 12:
                                Log.d("WeightActivity", "STATE_ON");
                                // Back on: resume, reload the session and clear the banner,
                                // restart scanning only if the activity is resumed, then requeue
                                // the tare timeout task to run now; removing it first avoids a
                                // second queued copy.
                                weightActivity.suspended = false;
                                weightActivity.reloadSession();
                                weightActivity.clearErrorBanner();
                                if (weightActivity.resumed) {
                                    weightActivity.startScan();
                                }
                                uiHandler.removeCallbacks(tareTimeoutTask);
                                uiHandler.post(tareTimeoutTask);
                                return;
                            case 13:
                                Log.d("WeightActivity", "STATE_TURNING_OFF");
                                weightActivity.suspended = true;
                                weightActivity.scanning = false;
                                String string3 = weightActivity.getString(R.string.error_bluetooth_off);
                                string3.getClass();
                                weightActivity.showWeightError(string3);
                                weightActivity.stopScan();
                                return;
                            default:
                                Log.d("WeightActivity", "STATE something else");
                                return;
                        }
                    }
                    return;
                }
                return;
            default:
                MeasurementService service = (MeasurementService) obj;
                // Each log or scheduler access goes through checkInitialized first. A null intent,
                // a null action or an unknown action only logs a warning.
                if (intent == null) {
                    ServiceLog nullIntentLog = service.log;
                    MeasurementService.checkInitialized(nullIntentLog);
                    nullIntentLog.warn.log("App receiver called with null intent");
                    return;
                }
                String action3 = intent.getAction();
                if (action3 == null) {
                    ServiceLog nullActionLog = service.log;
                    MeasurementService.checkInitialized(nullActionLog);
                    nullActionLog.warn.log("App receiver called with null action");
                    return;
                }
                int hashCode2 = action3.hashCode();
                if (hashCode2 != -1928239649) {
                    if (hashCode2 == 1279883384 && action3.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                        ServiceLog batchLog = service.log;
                        MeasurementService.checkInitialized(batchLog);
                        batchLog.verbose.log("[sgtm] App Receiver notified batches are available");
                        WorkerScheduler batchScheduler = service.scheduler;
                        MeasurementService.checkInitialized(batchScheduler);
                        // The batch task gets this receiver as its target with kind 5, while the
                        // trigger task below gets the service with kind 6.
                        batchScheduler.post(new MeasurementTask(this, (byte) 5));
                        return;
                    }
                } else if (action3.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    FeatureGate.check();
                    // When the config reports TRIGGERS disabled, the broadcast is dropped with no
                    // log entry.
                    if (!service.config.isEnabled(null, ServiceFlags.TRIGGERS)) {
                        return;
                    }
                    ServiceLog triggerLog = service.log;
                    MeasurementService.checkInitialized(triggerLog);
                    triggerLog.verbose.log("App receiver notified triggers are available");
                    WorkerScheduler triggerScheduler = service.scheduler;
                    MeasurementService.checkInitialized(triggerScheduler);
                    triggerScheduler.post(new MeasurementTask(service, (byte) 6));
                    return;
                }
                // Reached when no hash matches, and also when a hash matches but equals does not.
                ServiceLog unknownLog = service.log;
                MeasurementService.checkInitialized(unknownLog);
                unknownLog.warn.log("App receiver called with unknown action");
                return;
        }
    }
}
