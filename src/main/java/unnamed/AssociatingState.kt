/*
 * The companion association for the scale is being set up.
 */
package unnamed

data class AssociatingState(@JvmField val address: String) : RecoveryState()
