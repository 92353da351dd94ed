/*
 * Progress shown over the weighing screen: a saved measurement uploading, or a data reload
 * running (the "please wait" text).
 */
package unnamed

data class LoadingState(val syncing: Boolean = false, val inProgress: Boolean = false)
