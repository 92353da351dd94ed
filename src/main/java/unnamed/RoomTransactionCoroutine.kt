/*
 * Runs a database action either directly on the raw connection or inside a transaction, and keeps
 * the invalidation tracker in step. The refresh flag decides the transaction mode and whether the
 * tracker is synced before the transaction and refreshed after it.
 */
package unnamed

import com.beltetec.ioliving.data.AppDatabase_Impl
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.launch

class RoomTransactionCoroutine(
    private val database: AppDatabaseHolder,
    private val alwaysInvalidate: Boolean,
    private val refreshInvalidationEnabled: Boolean,
    private val action: (Any?) -> Any?
) {
    suspend fun run(transactor: TransactionTarget): Any? {
        // Without invalidation, the action runs on the raw connection with no transaction and no
        // tracker work.
        if (!alwaysInvalidate) {
            return action((transactor as RawConnectionProvider).rawConnection())
        }
        // Enabling refresh invalidation picks a deferred transaction; otherwise the transaction is
        // immediate.
        val mode = if (refreshInvalidationEnabled) {
            TransactionMode.DEFERRED
        } else {
            TransactionMode.IMMEDIATE
        }
        
        // The tracker is synced before the transaction only when refresh invalidation is off and
        // check() returns false.
        if (!refreshInvalidationEnabled && !transactor.check()) {
            database
                .invalidationTracker()
                .delegate
                .sync()
        }
        val result =
            transactor.transaction(mode, TransactionBlock(null, action))
        
        if (refreshInvalidationEnabled) {
            return result
        }
        // check() is called again after the transaction, so its result can differ from the first
        // call.
        if (!transactor.check()) {
            val tracker = database.invalidationTracker()
            val delegate = tracker.delegate
            // Only one refresh is scheduled at a time.
            if (delegate.refreshPending.compareAndSet(false, true)) {
                (delegate.database as AppDatabase_Impl).coroutineScope.launch(
                    CoroutineName("Room Invalidation Tracker Refresh"),
                    block = RefreshTask(delegate, tracker.refreshListener, null, 21)
                )
            }
        }
        // The transaction result is returned without waiting for the launched refresh.
        return result
    }
}
