/*
 * When the Bluetooth scanner last received any scan result, in milliseconds since the epoch (0 =
 * never). BleScanCallback writes it on every result, including ones it drops; the weighing screen
 * reports a missing scale when it grows older than 30 s, and the scanner logs after ten minutes.
 */
package unnamed;

public final class ScanInfo {
    public volatile long lastScanTime;
}
