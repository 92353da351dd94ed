/*
 * What blocks Bluetooth use, in the order AccessRecoveryController checks it.
 */
package unnamed;

public enum AccessIssue {
    PERMISSION,
    BLUETOOTH_OFF,
    LOCATION_OFF,
    UNAVAILABLE
}
