/*
 * Clears the completed summary text.
 */
package unnamed

object ClearSummaryEvent : WeightEvent
