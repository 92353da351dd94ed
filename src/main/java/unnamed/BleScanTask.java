/*
 * Runs one of two alternating phases of a repeating BLE scan over a shared ScanSession: mode 0
 * checks adapter state and permissions and starts a scan, and any other mode stops it. After
 * starting a scan, or after an IllegalStateException from startScan, the scan phase posts the
 * session's silentPeriodRunnable for 60 s later. The silent phase stops the scan, checks how long
 * it has been since the last result, and posts scanPeriodRunnable back after 100 ms. Both are
 * posted on the session's handler. The session's scanning, offReported, permissionsReported and
 * adapterState fields carry state between runs, so listener callbacks and log entries fire once
 * per change rather than on every retry.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BleScanTask implements Runnable {
    /**
     * 0 selects the scan phase; every other value selects the silent phase.
     */
    public final int mode;
    public final ScanSession state;

    public BleScanTask(ScanSession state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ScanSession session = this.state;
        LogCategory category = LogCategory.BLE;
        switch (mode) {
            case 0: {
                LogSink sink = session.sink;
                Log.v("BtGw-cc", "scanPeriodRunnable");
                BluetoothAdapter adapter = session.adapter;
                BleScanCallback scanCallback = session.scanCallback;
                ScanListener worker = session.listener;
                BleScanTask scanPeriodRunnable = session.scanPeriodRunnable;
                Handler handler = session.handler;
                LogCategory systemCategory = LogCategory.SYSTEM;
                // A null adapter resets the flags, tells the listener scanning stopped, and
                // reposts nothing, so the cycle does not resume from this branch.
                if (adapter == null) {
                    Log.e("BtGw-cc", "BluetoothAdapter is null");
                    CopyOnWriteArrayList logSinks = ApiLogger.sinks;
                    ApiLogger.log(sink, 4002, systemCategory, null, "scanPeriodRunnable: bluetoothAdapter=null");
                    session.scanning = false;
                    session.offReported = false;
                    session.permissionsReported = false;
                    worker.onScanStopped();
                    return;
                }
                // Values follow the BluetoothAdapter constants: 10 off, 11 turning on, 12 on, 13
                // turning off. Off is polled every 5 s and the two transitional states every 1 s.
                // Only on and unrecognised states fall through to the scan attempt.
                switch (adapter.getState()) {
                    case 10:
                        Log.d("BtGw-cc", "STATE_OFF");
                        session.scanning = false;
                        // offReported stops onBluetoothOff from firing on every 5 s poll while the
                        // adapter stays off; the flag is cleared once the state is seen as on.
                        if (!session.offReported) {
                            session.offReported = true;
                            worker.onBluetoothOff();
                        }
                        Integer adapterState = session.adapterState;
                        // Comparing against the stored state makes the stop callback and log entry
                        // happen once per transition into off. For example, a stored null or 12
                        // followed by 10 fires them, and a second 10 does not.
                        if (adapterState == null || adapterState.intValue() != 10) {
                            worker.onScanStopped();
                            session.adapterState = 10;
                            CopyOnWriteArrayList logSinks = ApiLogger.sinks;
                            ApiLogger.log(sink, 4001, systemCategory, null, "scanPeriodRunnable: adapterState=OFF");
                        }
                        handler.postDelayed(scanPeriodRunnable, 5000L);
                        return;
                    case 11:
                        Log.d("BtGw-cc", "STATE_TURNING_ON");
                        handler.postDelayed(scanPeriodRunnable, 1000L);
                        return;
                    case 12:
                        Log.d("BtGw-cc", "STATE_ON");
                        session.offReported = false;
                        session.adapterState = 12;
                        break;
                    case 13:
                        Log.d("BtGw-cc", "STATE_TURNING_OFF");
                        handler.postDelayed(scanPeriodRunnable, 1000L);
                        return;
                    default:
                        Log.d("BtGw-cc", "STATE something else");
                        break;
                }
                int sdkInt = Build.VERSION.SDK_INT;
                permissionCheck:
                {
                    // From API 31 both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted;
                    // earlier versions need either fine or coarse location. A check result of 0
                    // counts as granted, and breaking out of the labelled block skips the
                    // missing-permission path.
                    if (sdkInt >= 31) {
                        int scanGranted = PermissionChecker.check(sink, "android.permission.BLUETOOTH_SCAN") == 0 ? 1 : 0;
                        int connectGranted = PermissionChecker.check(sink, "android.permission.BLUETOOTH_CONNECT") == 0 ? 1 : 0;
                        if (scanGranted != 0 && connectGranted != 0) {
                            break permissionCheck;
                        }
                    } else {
                        int fineGranted = PermissionChecker.check(sink, "android.permission.ACCESS_FINE_LOCATION") == 0 ? 1 : 0;
                        int coarseGranted = PermissionChecker.check(sink, "android.permission.ACCESS_COARSE_LOCATION") == 0 ? 1 : 0;
                        if (fineGranted != 0 || coarseGranted != 0) {
                            break permissionCheck;
                        }
                    }
                    Log.w("BtGw-cc", "Missing BLE permissions");
                    // The listener and the log hear only about the first failed check. Later
                    // retries every 5 s stay quiet until permissions pass, which clears the flag
                    // below.
                    if (!session.permissionsReported) {
                        CopyOnWriteArrayList logSinks = ApiLogger.sinks;
                        ApiLogger.log(sink, 1005, category, null, StringFormatter.appendInt(sdkInt, "missingPermissionsForScan,sdk="));
                        session.permissionsReported = true;
                        worker.onPermissionsMissing();
                    }
                    handler.postDelayed(scanPeriodRunnable, 5000L);
                    return;
                }
                session.permissionsReported = false;
                BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
                // The scanner can be null while the adapter is not fully on, so this retries after
                // 1 s instead of giving up.
                if (bluetoothLeScanner == null) {
                    Log.w("BtGw-cc", "bluetoothLeScanner is null (state=" + adapter.getState() + "); retrying soon");
                    CopyOnWriteArrayList logSinks = ApiLogger.sinks;
                    ApiLogger.log(sink, 1011, category, null, "adapterState=" + adapter.getState() + ",address=" + session.address);
                    handler.postDelayed(scanPeriodRunnable, 1000L);
                    return;
                }
                // A scan still running from the previous round is stopped before a new one starts.
                // Stop failures are ignored because the flag is cleared either way.
                if (session.scanning) {
                    try {
                        bluetoothLeScanner.stopScan(scanCallback);
                    } catch (IllegalStateException | SecurityException e) {
                    }
                    session.scanning = false;
                }
                // Scan mode 2 is ScanSettings.SCAN_MODE_LOW_LATENCY.
                ScanSettings settings = new ScanSettings.Builder().setScanMode(2).build();
                try {
                    bluetoothLeScanner.startScan(session.buildScanFilters(), settings, scanCallback);
                    session.scanning = true;
                } catch (SecurityException e) {
                    session.scanning = false;
                    Log.w("BtGw-cc", "startScan blocked by missing permission", e);
                    CopyOnWriteArrayList logSinks = ApiLogger.sinks;
                    ApiLogger.log(sink, 1005, category, null, ExceptionUtils.concat("startScan SecurityException:", e.getMessage()));
                    worker.onScanStopped();
                    handler.postDelayed(scanPeriodRunnable, 5000L);
                    return;
                } catch (IllegalStateException e) {
                    session.scanning = false;
                    Log.w("BtGw-cc", "startScan failed due to illegal state", e);
                    CopyOnWriteArrayList logSinks = ApiLogger.sinks;
                    ApiLogger.log(sink, 1012, category, null, "startScan IllegalStateException:" + e.getMessage() + ",state=" + adapter.getState());
                }
                // The scan runs for 60 s before the silent phase stops it.
                handler.postDelayed(session.silentPeriodRunnable, 60000L);
                return;
            }
            default: {
                LogSink sink = session.sink;
                Log.v("BtGw-cc", "silentPeriodRunnable");
                BluetoothAdapter adapter = session.adapter;
                if (adapter != null) {
                    BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
                    // stopScan is called only while a scan is believed active, and finally clears
                    // the flag even when the stop throws.
                    if (bluetoothLeScanner != null && session.scanning) {
                        try {
                            bluetoothLeScanner.stopScan(session.scanCallback);
                        } catch (IllegalStateException e) {
                        } catch (SecurityException e) {
                            Log.w("BtGw-cc", "stopScan blocked by missing permission", e);
                            CopyOnWriteArrayList logSinks = ApiLogger.sinks;
                            ApiLogger.log(sink, 1005, category, null, "stopScan SecurityException:" + e.getMessage());
                        } finally {
                            session.scanning = false;
                        }
                    }
                    // If more than 600000 ms (10 minutes) have passed since session.lastResultAt,
                    // the listener is told scanning stopped. This repeats on each silent phase for
                    // as long as results stay absent.
                    if (session.lastResultAt + 600000 < System.currentTimeMillis()) {
                        CopyOnWriteArrayList logSinks = ApiLogger.sinks;
                        ApiLogger.log(sink, 1013, category, null, "noScanResultForMs=" + (System.currentTimeMillis() - session.lastResultAt) + ",address=" + session.address);
                        session.listener.onScanStopped();
                    }
                }
                // The scan phase is reposted after 100 ms even when the adapter is null, so the
                // scan phase's null-adapter branch is what ends the loop.
                session.handler.postDelayed(session.scanPeriodRunnable, 100L);
                return;
            }
        }
    }
}
