/*
 * A saved measurement is being uploaded (true) or done (false).
 */
package unnamed

class SyncingEvent(val syncing: Boolean) : WeightEvent
