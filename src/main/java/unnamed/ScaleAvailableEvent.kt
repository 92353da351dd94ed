/*
 * Whether a Bluetooth scale is in use; false while no device or a manual device is selected.
 */
package unnamed

class ScaleAvailableEvent(val available: Boolean) : WeightEvent
