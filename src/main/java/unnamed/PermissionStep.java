/*
 * What QrActivity.handlePermissionState does next about the camera permission.
 */
package unnamed;

public enum PermissionStep {
    NONE,
    REQUEST,
    SHOW_DENIED_DIALOG,
    GRANTED
}
