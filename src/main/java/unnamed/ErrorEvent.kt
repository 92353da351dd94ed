/*
 * Shows the error banner.
 */
package unnamed

class ErrorEvent(val message: String, val blocking: Boolean, val showRetry: Boolean, val dismissible: Boolean) : WeightEvent
