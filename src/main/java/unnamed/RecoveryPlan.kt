/*
 * How a scale-bond recovery proceeds: forget the scale at once (nothing to undo), go through the
 * companion-device flow, or give up on an Android version without it.
 */
package unnamed

enum class RecoveryPlan {
    FORGET,
    COMPANION,
    UNSUPPORTED,
}
