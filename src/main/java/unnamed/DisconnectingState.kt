/*
 * The scale is being disconnected before its bond is removed.
 */
package unnamed

data class DisconnectingState(@JvmField val address: String) : RecoveryState()
