/*
 * Gives the weight screen's reading and trigger code the DataHandler that holds the scales and
 * the latest broadcast.
 */
package unnamed

class WeightCalculator(@JvmField val dataHandler: DataHandler, private val kind: Byte)
