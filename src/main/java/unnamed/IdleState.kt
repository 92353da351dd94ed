/*
 * No recovery runs and no target scale is bonded or connected.
 */
package unnamed

object IdleState : RecoveryState()
