/*
 * Location services are needed for Bluetooth scanning.
 */
package unnamed

object EnableLocationDialog : WeightDialogType
