/*
 * The load offset in kilograms a tare leaves behind.
 */
package unnamed

data class TareResult(val offset: Double)
