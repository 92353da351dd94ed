/*
 * The Bluetooth and battery broadcasts of the weighing screen and of its scale-bond recovery, by
 * kind. 3: a bond or ACL change of a scale that BluetoothRecoveryController watches. 4: the
 * weighing screen's adapter state and battery changes.
 * Moved here from MultiplexReceiver (kinds 3 and 4), a merged receiver whose other kinds belong to
 * classes that stay out of the build.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

import java.util.Objects;

public final class StateReceiver extends BroadcastReceiver {
    public final byte kind;
    public final Object target;

    public StateReceiver(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 3:
                BluetoothRecoveryController controller = (BluetoothRecoveryController) obj;
                TimeoutTask timeoutTask = controller.timeoutTask;
                Handler handler = controller.handler;
                // Calling getClass throws NullPointerException on a null context or intent,
                // stopping the branch early.
                context.getClass();
                intent.getClass();
                BluetoothDevice device;
                // API 33 and newer read the device through the typed getParcelableExtra; older
                // versions use the untyped one.
                if (Build.VERSION.SDK_INT >= 33) {
                    device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
                } else {
                    device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                }
                if (device != null) {
                    String address = BluetoothRecoveryController.getNormalizedAddress(device);
                    // Only devices in bondedAddresses matter. If this is the device under recovery
                    // and the state is pending, the timeout is pushed back: the deadline becomes
                    // at least 400 ms from now, so one 100 ms away moves to 400 ms while one 2 s
                    // away stays. The task is re-posted 400 ms out only when checkConnection
                    // returns true. Any other bonded device makes the controller reconcile.
                    if (address != null && controller.bondedAddresses.contains(address)) {
                        if (Objects.equals(controller.address, address) && BluetoothRecoveryController.isPendingState(controller.state)) {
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
            default:
                WeightActivity weightActivity = (WeightActivity) obj;
                Runnable tareTimeoutTask = weightActivity.getScanTimeoutTask();
                Handler uiHandler = weightActivity.getUiHandler();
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
                            weightActivity.dispatchEventAction(new StatusTextAction(str2));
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
                                weightActivity.setRefreshPaused(true);
                                weightActivity.setScanning(false);
                                String string = weightActivity.getString(R.string.error_bluetooth_off);
                                string.getClass();
                                weightActivity.showWeightError(string);
                                weightActivity.stopScan();
                                return;
                            case 11:
                                Log.d("WeightActivity", "STATE_TURNING_ON");
                                weightActivity.setRefreshPaused(true);
                                return;
                            case 12:
                                Log.d("WeightActivity", "STATE_ON");
                                // Back on: resume, drop the Bluetooth-off error and clear the
                                // banner, restart scanning only if the activity is resumed, then
                                // requeue the timeout task to run now; removing it first avoids a
                                // second queued copy.
                                weightActivity.setRefreshPaused(false);
                                weightActivity.clearPersistentError();
                                weightActivity.clearErrorBanner();
                                if (weightActivity.getResumed()) {
                                    weightActivity.startScan();
                                }
                                uiHandler.removeCallbacks(tareTimeoutTask);
                                uiHandler.post(tareTimeoutTask);
                                return;
                            case 13:
                                Log.d("WeightActivity", "STATE_TURNING_OFF");
                                weightActivity.setRefreshPaused(true);
                                weightActivity.setScanning(false);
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
        }
    }
}
