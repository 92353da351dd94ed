/*
 * What the scan loop (BleScanPeriodTask) reports: a scan that stopped or could not start, missing
 * scan permissions, and the adapter switched off.
 */
package unnamed;

public interface ScanStatusListener {
    void onScanFailure();

    void onPermissionMissing();

    void onBluetoothOff();
}
