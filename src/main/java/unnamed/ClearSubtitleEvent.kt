/*
 * Clears the top bar subtitle.
 */
package unnamed

object ClearSubtitleEvent : WeightEvent
