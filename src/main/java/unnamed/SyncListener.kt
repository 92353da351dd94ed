/*
 * Receives the outcome of a measurement upload (sync_weight_scale_v2): onSyncCompleted with the
 * server's status (0 ok, 1 unknown category, 2 waste over production, negative = no network), or
 * onSyncFailed with 0 bad answer, 1 transport failure, 2 token refused (403).
 */
package unnamed

interface SyncListener {
    fun onSyncFailed(error: Int)

    fun onSyncCompleted(status: Int)
}
