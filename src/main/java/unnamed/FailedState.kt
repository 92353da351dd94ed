/*
 * The recovery of the scale failed.
 */
package unnamed

data class FailedState(@JvmField val address: String, @JvmField val failure: RecoveryFailure) : RecoveryState()
