/*
 * The scale was forgotten and advertises again.
 */
package unnamed

data class ForgetState(@JvmField val address: String) : RecoveryState()
