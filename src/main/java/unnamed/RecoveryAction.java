/*
 * The step AccessRecoveryController.checkState takes for the issue it found.
 */
package unnamed;

public enum RecoveryAction {
    NONE,
    READY,
    REQUEST_PERMISSION,
    REQUEST_ENABLE,
    SHOW_RECOVERY
}
