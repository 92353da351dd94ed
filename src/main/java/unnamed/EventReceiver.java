/*
 * Dispatches a broadcast to one of four handlers chosen by an integer kind fixed at construction,
 * casting the stored target to the type that handler needs. Kind 0 forwards to a change callback,
 * kind 1 clears a login screen's Bluetooth-off error, and kind 2 drives a weight screen's battery
 * status and Bluetooth state. Any other kind routes measurement batch and trigger notifications to
 * a scheduler. The target must match its kind, or the cast in onReceive throws ClassCastException.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

public final class EventReceiver extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive: 0, 1 and 2 pick the callback, login and weight handlers,
     * and every other value picks the measurement handler.
     */
    public final int kind;
    public final Object target;

    /**
     * Kind 3 reaches the default branch, so this constructor always builds the measurement
     * handler.
     */
    public EventReceiver(MeasurementRuntime runtime) {
        this.kind = 3;
        this.target = runtime;
    }

    public EventReceiver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // The intent is not inspected here, so every broadcast reaching this receiver triggers
            // onChange.
            case 0:
                ((ReceiverCallback) target).onChange();
                return;
            case 1:
                {
                    LoginActivity activity = (LoginActivity) target;
                    MutableValue errorState = activity.errorState;
                    // Clear the "Bluetooth off" error once the adapter is switched on again
                    if (NullSafe.areEqual(intent != null ? intent.getAction() : null,
                            "android.bluetooth.adapter.action.STATE_CHANGED")
                            && intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == 12
                            && NullSafe.areEqual(errorState.getValue(), activity.getString(R.string.error_bluetooth_off))) {
                        // Clears only when all three checks pass; a null intent yields a null
                        // action and leaves the error alone, as does any error text other than the
                        // Bluetooth-off message.
                        errorState.setValue(null);
                    }
                    return;
                }
            case 2:
                {
                    WeightActivity activity = (WeightActivity) target;
                    ReconnectTask reconnectTask = activity.reconnectTask;
                    Handler handler = activity.handler;
                    // This branch needs a non-null intent, but a null action is allowed and leads
                    // to no work.
                    String action = intent.getAction();
                    if (action != null) {
                        Log.v("WeightActivity", "onReceive() action: ".concat(action));
                        if (action.equals("android.intent.action.BATTERY_CHANGED")) {
                            IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                            // Registering a null receiver for the sticky battery broadcast returns
                            // the last battery intent without subscribing, so the level comes from
                            // that snapshot and not from the received intent.
                            Intent batteryIntent = activity.getBaseContext().registerReceiver(null, filter);
                            if (batteryIntent != null) {
                                int plugged = batteryIntent.getIntExtra("plugged", -1);
                                // Plugged values 1 and 2 count as plugged in; any other value,
                                // including the -1 default when the extra is missing, counts as
                                // unplugged.
                                int pluggedIn = plugged != 1 && plugged != 2 ? 0 : 1;
                                // Level divided by scale times 100, rounded to a whole number; for
                                // example, level 45 with scale 100 gives 45.0. The cast on level
                                // makes the division floating point.
                                float percent = (float) Math.rint((float) batteryIntent.getIntExtra("level", -1)
                                        / batteryIntent.getIntExtra("scale", -1) * 100.0F);
                                // When plugged in, the status is an empty string. When unplugged,
                                // it holds the unplugged label, a symbol and the percent, for
                                // example "(label … 45.0 %)".
                                String status = pluggedIn == 0
                                        ? "(" + activity.getString(R.string.unplugged) + " \ud83d\udd0b " + percent + " %)"
                                        : "";
                                activity.onStatusChanged(new StatusMessage(status));
                            }
                        }
                        // This check runs separately from the battery check rather than as an
                        // else, but one action string can match only one of the two.
                        if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                            switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) {
                                // Off: marks Bluetooth off and the link down, shows the
                                // Bluetooth-off error and disconnects. The turning-off case below
                                // repeats these steps, so the screen already reacts while the
                                // adapter is shutting down.
                                case 10:
                                    {
                                        Log.d("WeightActivity", "STATE_OFF");
                                        activity.bluetoothOff = true;
                                        activity.connected = false;
                                        String string = activity.getString(R.string.error_bluetooth_off);
                                        activity.showError(string);
                                        activity.disconnect();
                                        break;
                                    }
                                // While turning on, only the off flag stays set; setup waits for
                                // the on state.
                                case 11:
                                    {
                                        Log.d("WeightActivity", "STATE_TURNING_ON");
                                        activity.bluetoothOff = true;
                                        break;
                                    }
                                // Once on, Bluetooth is reinitialized and the state refreshed
                                // before a pending scan restarts.
                                case 12:
                                    {
                                        Log.d("WeightActivity", "STATE_ON");
                                        activity.bluetoothOff = false;
                                        activity.initBluetooth();
                                        activity.refreshState();
                                        if (activity.scanRequested) {
                                            activity.startScan();
                                        }
                                        // Removing before posting leaves at most one pending run
                                        // of this task on the handler, so repeated on events do
                                        // not stack reconnects.
                                        handler.removeCallbacks(reconnectTask);
                                        handler.post(reconnectTask);
                                        break;
                                    }
                                case 13:
                                    {
                                        Log.d("WeightActivity", "STATE_TURNING_OFF");
                                        activity.bluetoothOff = true;
                                        activity.connected = false;
                                        String string = activity.getString(R.string.error_bluetooth_off);
                                        activity.showError(string);
                                        activity.disconnect();
                                        break;
                                    }
                                // Any other state value, including the MIN_VALUE default when the
                                // extra is absent, is only logged.
                                default:
                                    {
                                        Log.d("WeightActivity", "STATE something else");
                                        break;
                                    }
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    MeasurementRuntime runtime = (MeasurementRuntime) target;
                    // A null intent or a null action is logged as a warning and otherwise ignored.
                    if (intent == null) {
                        MeasurementLogger logger = runtime.logger;
                        MeasurementRuntime.checkInitialized(logger);
                        logger.warn.log("App receiver called with null intent");
                    } else {
                        String action = intent.getAction();
                        if (action == null) {
                            MeasurementLogger logger = runtime.logger;
                            MeasurementRuntime.checkInitialized(logger);
                            logger.warn.log("App receiver called with null action");
                        } else {
                            int hashCode = action.hashCode();
                            // Each hash test is confirmed with equals, so a different string that
                            // shares a hash still ends at the unknown-action warning.
                            if (hashCode != -1928239649) {
                                if (hashCode == 1279883384
                                        && action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                                    MeasurementLogger logger = runtime.logger;
                                    MeasurementRuntime.checkInitialized(logger);
                                    logger.verbose.log("[sgtm] App Receiver notified batches are available");
                                    MeasurementScheduler scheduler = runtime.scheduler;
                                    MeasurementRuntime.checkInitialized(scheduler);
                                    // Batch availability is posted to the scheduler as a task of
                                    // kind 5 wrapping this receiver.
                                    scheduler.post(new MeasurementTask(5, this));
                                    return;
                                }
                            } else if (action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                                TriggerFlags.ensureLoaded();
                                // Triggers are handled only when the trigger-notification flag is
                                // enabled; when it is off, the broadcast is dropped without any
                                // log.
                                if (!runtime.config.isEnabled(null, MeasurementFlags.TRIGGER_NOTIFICATIONS)) {
                                    return;
                                }
                                MeasurementLogger logger = runtime.logger;
                                MeasurementRuntime.checkInitialized(logger);
                                logger.verbose.log("App receiver notified triggers are available");
                                MeasurementScheduler scheduler = runtime.scheduler;
                                MeasurementRuntime.checkInitialized(scheduler);
                                // Unlike the batch case, the trigger task of kind 6 wraps the
                                // runtime, not the receiver.
                                scheduler.post(new MeasurementTask(6, runtime));
                                return;
                            }
                            // Reached for any action other than the two measurement ones,
                            // including one whose hash matches but whose text differs.
                            MeasurementLogger logger = runtime.logger;
                            MeasurementRuntime.checkInitialized(logger);
                            logger.warn.log("App receiver called with unknown action");
                        }
                    }
                    return;
                }
        }
    }
}
