/*
 * Switches what the content area shows.
 */
package unnamed

class ModeEvent(val mode: WeightMode) : WeightEvent
