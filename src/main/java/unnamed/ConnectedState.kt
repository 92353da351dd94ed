/*
 * A target scale is bonded or connected, which stops it from advertising.
 */
package unnamed

data class ConnectedState(@JvmField val address: String, @JvmField val bonded: Boolean, @JvmField val connected: Boolean) : RecoveryState()
