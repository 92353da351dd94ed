/*
 * Where a reported error came from; sent with each error in the app status report.
 */
package unnamed;

public enum LogCategory {
    APP,
    BLE,
    DEVICE,
    NETWORK,
    SYSTEM
}
