/*
 * Shows the idle screen's "tare container" and "no container" buttons.
 */
package unnamed

class TareButtonsEvent(val tareContainer: Boolean, val noContainer: Boolean) : WeightEvent
