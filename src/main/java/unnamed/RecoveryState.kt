/*
 * A step of the scale-bond recovery (BluetoothRecoveryController): idle, a target scale bonded or
 * connected, associating, disconnecting, removing the bond, failed, or forgotten.
 */
package unnamed

sealed class RecoveryState
