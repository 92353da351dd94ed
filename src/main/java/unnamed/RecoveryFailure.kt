/*
 * Why a scale-bond recovery failed. BluetoothRecoveryController.logFailure logs ordinals 5 and 7
 * with code 1008, the others with 1004.
 */
package unnamed

enum class RecoveryFailure {
    PERMISSION_MISSING,
    COMPANION_SETUP_UNAVAILABLE,
    UNSUPPORTED_ANDROID_VERSION,
    ASSOCIATION_FAILED,
    DISCONNECT_FAILED,
    UNPAIR_FAILED,
}
