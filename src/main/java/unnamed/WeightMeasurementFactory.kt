/*
 * Gives the weight screen's measurement builder the DataHandler it looks categories up in.
 */
package unnamed

class WeightMeasurementFactory(@JvmField val dataHandler: DataHandler, private val kind: Byte)
