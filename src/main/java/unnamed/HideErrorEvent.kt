/*
 * Hides the error banner.
 */
package unnamed

object HideErrorEvent : WeightEvent
