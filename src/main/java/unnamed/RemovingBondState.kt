/*
 * The scale's bond is being removed.
 */
package unnamed

data class RemovingBondState(@JvmField val address: String) : RecoveryState()
