/*
 * Drives a repeating BLE scan cycle on the controller's Handler. Type 0 runs the scan period: it
 * checks the adapter, the permissions and the adapter state, then restarts the scan with the
 * controller's filters and posts controller.silentRunnable 60 s later. Any other type runs the
 * silent period: it stops the scan, reports when results have dried up, and posts
 * controller.scanRunnable 100 ms later. The shared controller flags track whether stopScan is
 * needed and keep repeated failures from being reported over and over. Problems go both to Log and
 * to ErrorLogger with numeric codes, and listener callbacks report missing permissions, Bluetooth
 * off and scan failures.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

public final class BleScanPeriodTask implements Runnable {
    // 0 runs the scan period; any other value runs the silent period.
    public final byte type;
    /**
     * Shared controller whose adapter, handler, callbacks and flags both periods read and write.
     */
    public final BluetoothScanner scanner;

    public BleScanPeriodTask(BluetoothScanner scanner, byte type) {
        this.type = type;
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        byte type = this.type;
        BluetoothScanner controller = this.scanner;
        Context context = controller.eventContext;
        switch (type) {
            case 0:
                {
                    Log.v("BtGw-cc", "scanPeriodRunnable");
                    BluetoothAdapter adapter = controller.bluetoothAdapter;
                    BleScanCallback scanCallback = controller.scanCallback;
                    BleScanPeriodTask scanRunnable = controller.scanRunnable;
                    Handler handler = controller.handler;
                    ScanStatusListener listener = controller.listener;
                    LogCategory systemCategory = LogCategory.SYSTEM;
                    // With no adapter every flag is reset and nothing is rescheduled, so the cycle
                    // stops until scanRunnable is posted again.
                    if (adapter == null) {
                        Log.e("BtGw-cc", "BluetoothAdapter is null");
                        Object logger = ErrorLogger.INSTANCE;
                        ErrorLogger.log(context, 4002, systemCategory, null, "scanPeriodRunnable: bluetoothAdapter=null", null, 40);
                        controller.scanning = false;
                        controller.adapterOffReported = false;
                        controller.missingPermissionReported = false;
                        listener.onScanFailure();
                    } else {
                        boolean hasPermissions = controller.hasScanPermissions();
                        LogCategory bleCategory = LogCategory.BLE;
                        if (!hasPermissions) {
                            Log.w("BtGw-cc", "Missing BLE permissions");
                            // The permission report and callback fire once per loss of permission;
                            // the flag is cleared again only after a permission check passes.
                            if (!controller.missingPermissionReported) {
                                Object logger = ErrorLogger.INSTANCE;
                                ErrorLogger.log(context, 1005, bleCategory, null, "missingPermissionsForScan,sdk=" + Build.VERSION.SDK_INT, null, 40);
                                controller.missingPermissionReported = true;
                                listener.onPermissionMissing();
                            }
                            // The 5 s retry happens only while a device address is set; otherwise
                            // the cycle ends here.
                            if (controller.deviceAddress != null) {
                                handler.postDelayed(scanRunnable, 5000L);
                            }
                        } else {
                            controller.missingPermissionReported = false;
                            int adapterState;
                            // If reading the state throws SecurityException, the listener is told
                            // and no retry is scheduled.
                            try {
                                adapterState = adapter.getState();
                            } catch (SecurityException e) {
                                listener.onPermissionMissing();
                                return;
                            }
                            // The cases match the BluetoothAdapter constants STATE_OFF 10,
                            // STATE_TURNING_ON 11, STATE_ON 12 and STATE_TURNING_OFF 13.
                            switch (adapterState) {
                                case 10:
                                    {
                                        Log.d("BtGw-cc", "STATE_OFF");
                                        controller.scanning = false;
                                        if (!controller.adapterOffReported) {
                                            controller.adapterOffReported = true;
                                            listener.onBluetoothOff();
                                        }
                                        // The failure callback and log 4001 fire only on entering
                                        // OFF, because only the ON case sets lastAdapterState back
                                        // to 12. For example, the sequence OFF, OFF, ON, OFF
                                        // reports on the first and fourth runs only.
                                        Integer lastState = controller.lastAdapterState;
                                        if (lastState == null || lastState.intValue() != 10) {
                                            listener.onScanFailure();
                                            controller.lastAdapterState = 10;
                                            Object logger = ErrorLogger.INSTANCE;
                                            ErrorLogger.log(context, 4001, systemCategory, null, "scanPeriodRunnable: adapterState=OFF", null, 40);
                                        }
                                        if (controller.deviceAddress != null) {
                                            handler.postDelayed(scanRunnable, 5000L);
                                        }
                                        return;
                                    }
                                // Transitional states are polled again after 1 s without starting
                                // a scan.
                                case 11:
                                    {
                                        Log.d("BtGw-cc", "STATE_TURNING_ON");
                                        handler.postDelayed(scanRunnable, 1000L);
                                        return;
                                    }
                                case 12:
                                    {
                                        Log.d("BtGw-cc", "STATE_ON");
                                        controller.adapterOffReported = false;
                                        controller.lastAdapterState = 12;
                                        break;
                                    }
                                case 13:
                                    {
                                        Log.d("BtGw-cc", "STATE_TURNING_OFF");
                                        handler.postDelayed(scanRunnable, 1000L);
                                        return;
                                    }
                                // Unknown states still go on to start a scan.
                                default:
                                    {
                                        Log.d("BtGw-cc", "STATE something else");
                                        break;
                                    }
                            }

                            BluetoothLeScanner bluetoothLeScanner;
                            try {
                                bluetoothLeScanner = adapter.getBluetoothLeScanner();
                            } catch (SecurityException e) {
                                listener.onPermissionMissing();
                                return;
                            }

                            // A null scanner is retried after 1 s through the scan runnable, and
                            // the silent period is not scheduled.
                            if (bluetoothLeScanner == null) {
                                Log.w("BtGw-cc", "bluetoothLeScanner is null (state=" + adapter.getState() + "); retrying soon");
                                Object logger = ErrorLogger.INSTANCE;
                                ErrorLogger.log(context, 1011, bleCategory, null, "adapterState=" + adapter.getState() + ",address=" + controller.deviceAddress, null, 40);
                                handler.postDelayed(scanRunnable, 1000L);
                            } else {
                                // Restart a scan that is still running from the previous period.
                                if (controller.scanning) {
                                    try {
                                        bluetoothLeScanner.stopScan(scanCallback);
                                    } catch (IllegalStateException | SecurityException e) {}
                                    // The flag is cleared even when stopScan threw, since that
                                    // exception is swallowed.
                                    controller.scanning = false;
                                }

                                // Mode 2 is ScanSettings.SCAN_MODE_LOW_LATENCY.
                                ScanSettings scanSettings = (new ScanSettings.Builder()).setScanMode(2).build();

                                try {
                                    bluetoothLeScanner.startScan(controller.scanFilters(), scanSettings, scanCallback);
                                    controller.scanning = true;
                                } catch (SecurityException e) {
                                    controller.scanning = false;
                                    Log.w("BtGw-cc", "startScan blocked by missing permission", e);
                                    Object logger = ErrorLogger.INSTANCE;
                                    ErrorLogger.log(context, 1005, bleCategory, null, "startScan SecurityException:" + e.getMessage(), null, 40);
                                    listener.onScanFailure();
                                    if (controller.deviceAddress != null) {
                                        handler.postDelayed(scanRunnable, 5000L);
                                    }
                                    return;
                                } catch (IllegalStateException e) {
                                    controller.scanning = false;
                                    Log.w("BtGw-cc", "startScan failed due to illegal state", e);
                                    Object logger = ErrorLogger.INSTANCE;
                                    ErrorLogger.log(context, 1012, bleCategory, null, "startScan IllegalStateException:" + e.getMessage() + ",state=" + adapter.getState(), null, 40);
                                }

                                // The scan runs for 60 s before the silent runnable stops it.
                                handler.postDelayed(controller.silentRunnable, 60000L);
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    Log.v("BtGw-cc", "silentPeriodRunnable");
                    boolean hasPermissions = controller.hasScanPermissions();
                    ScanStatusListener listener = controller.listener;
                    // When permission is lost, the flag is cleared without calling stopScan and no
                    // scan runnable is posted, so the cycle halts here.
                    if (!hasPermissions) {
                        controller.scanning = false;
                        listener.onPermissionMissing();
                    } else {
                        BluetoothAdapter adapter = controller.bluetoothAdapter;
                        // With a null adapter the stop and the staleness check are skipped, but
                        // the scan runnable is still posted, and it then handles the null adapter.
                        if (adapter != null) {
                            BluetoothLeScanner bluetoothLeScanner;
                            try {
                                bluetoothLeScanner = adapter.getBluetoothLeScanner();
                            } catch (SecurityException e) {
                                listener.onPermissionMissing();
                                return;
                            }
                            LogCategory bleCategory = LogCategory.BLE;
                            // stopScan is attempted only when this controller believes a scan is
                            // running.
                            if (bluetoothLeScanner != null && controller.scanning) {
                                try {
                                    bluetoothLeScanner.stopScan(controller.scanCallback);
                                } catch (IllegalStateException e) {
                                } catch (SecurityException e) {
                                    Log.w("BtGw-cc", "stopScan blocked by missing permission", e);
                                    Object logger = ErrorLogger.INSTANCE;
                                    ErrorLogger.log(context, 1005, bleCategory, null, "stopScan SecurityException:" + e.getMessage(), null, 40);
                                } finally {
                                    controller.scanning = false;
                                }
                            }

                            // Report when no scan result arrived for ten minutes.
                            if (controller.dataHandler.scanInfo.lastScanTime + 600000L < System.currentTimeMillis()) {
                                Object logger = ErrorLogger.INSTANCE;
                                ErrorLogger.log(context, 1013, bleCategory, null, "noScanResultForMs=" + (System.currentTimeMillis() - controller.dataHandler.scanInfo.lastScanTime) + ",address=" + controller.deviceAddress, null, 40);
                                listener.onScanFailure();
                            }
                        }
                        // The next scan period starts 100 ms after the silent period.
                        controller.handler.postDelayed(controller.scanRunnable, 100L);
                    }
                    return;
                }
        }
    }
}
