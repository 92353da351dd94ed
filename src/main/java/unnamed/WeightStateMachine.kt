/*
 * The weight screen's measurement-state holder; the states themselves are kept by the activity.
 */
package unnamed

class WeightStateMachine(private val kind: Byte)
