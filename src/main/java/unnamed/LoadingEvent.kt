/*
 * Shows or hides the "please wait" indicator of a data reload.
 */
package unnamed

class LoadingEvent(val inProgress: Boolean) : WeightEvent
