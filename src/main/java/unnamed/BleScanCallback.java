/*
 * Filters BLE scan results down to one target device and stores its newest advertisement. Each
 * result first updates the scan time. Only manufacturer data under id 414 is kept, and only when
 * its first byte selects mode 9 or 12 and the device address equals the address in the shared
 * BluetoothScanner. A payload that differs from the cached one is written into the data handler's
 * reusable LogEntry, the timer is restarted and the payload is cached, so repeated identical
 * advertisements do nothing. Batch results are only logged. Scan failures are reported to
 * ErrorLogger with code 1001.
 */
package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BleScanCallback extends ScanCallback {
    public final BluetoothScanner state;

    public BleScanCallback(BluetoothScanner state) {
        this.state = state;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        // Acts as a null check: a null result throws NullPointerException here, before any state
        // is touched.
        result.getClass();

        long now = System.currentTimeMillis();
        // The scan time is updated before any filtering, so results that are dropped later still
        // count as activity.
        this.state.dataHandler.scanInfo.lastScanTime = now;

        ScanRecord scanRecord = result.getScanRecord();
        if (scanRecord == null) return;

        byte[] manufacturerData = scanRecord.getManufacturerSpecificData(414);
        if (manufacturerData == null) return;

        // The first payload byte selects the frame mode; only modes 9 and 12 are handled here.
        int mode = -1;
        if (manufacturerData.length != 0) {
            byte type = manufacturerData[0];
            if (type == 9) {
                mode = 9;
            } else if (type == 12) {
                mode = 12;
            } else if (type >= 0 && type <= 7) {
                // Types 0 to 7 map to modes 1 to 8, which the check below rejects; for example,
                // type 3 gives mode 4 and the result is dropped.
                mode = type + 1;
            }
        }
        boolean hasValidMode = mode == 9 || mode == 12;
        String targetAddress = this.state.deviceAddress;
        // Results are dropped silently when the mode is wrong or no target address is set yet.
        if (!hasValidMode) return;
        if (targetAddress == null) return;

        // Read the device address, catching security exceptions.
        String address;
        try {
            address = result.getDevice().getAddress();
        } catch (SecurityException se) {
            String message = "readDeviceAddress SecurityException:" + se.getMessage();
            // A missing Bluetooth permission is reported with code 1005 and the result is skipped,
            // so the cache and timer stay unchanged.
            ErrorLogger.log(this.state.eventContext, 1005, LogCategory.BLE, null, message, null, 40);
            return;
        }

        if (!Intrinsics.areEqual(address, targetAddress)) return;

        byte[] cachedData = this.state.cachedManufacturerData;
        // Arrays.equals compares contents, so a byte-identical payload from the target returns
        // here without restarting the timer.
        if (cachedData != null && Arrays.equals(cachedData, manufacturerData)) {
            return;
        }

        DataHandler handler = this.state.dataHandler;
        long timestamp = System.currentTimeMillis();
        int rssi = result.getRssi();
        // The same LogEntry object is overwritten in place each time rather than a new one being
        // created.
        LogEntry reading = handler.cacheEntry;
        reading.deviceHex = address;
        reading.timestamp = timestamp;
        reading.data = manufacturerData;
        reading.rssi = rssi;
        this.state.timerController.restart();
        // The payload is cached only after the timer restart, and this cache is what the duplicate
        // check above reads.
        this.state.cachedManufacturerData = manufacturerData;
    }

    @Override
    public final void onBatchScanResults(List<ScanResult> results) {
        results.getClass();
        Log.d("BtGw-cc", "Batch scan results unhandled");
    }

    @Override
    public final void onScanFailed(int errorCode) {
        Log.e("BtGw-cc", "onScanFailed errorCode " + errorCode);
        String message = "scanErrorCode=" + errorCode + ",address=" + this.state.deviceAddress;
        ErrorLogger.log(this.state.eventContext, 1001, LogCategory.BLE, null, message, null, 40);
    }
}
