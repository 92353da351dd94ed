/*
 * Small coroutine and argument helpers. They cover waiting until no note item is enabled, running
 * a block through a scope host, and precondition checks.
 */
package unnamed

import kotlin.coroutines.coroutineContext

object FlowUtils {

    /** Keeps awaiting the next result for [phase] while any item of the latest one is enabled. */
    suspend fun awaitFirstEnabled(scope: CoroutineScopeLike, phase: SyncPhase) {
        var items: List<*> = scope.owner.current.items
        // An empty item list ends the loop at once.
        while (items.any { (it as NoteItem).enabled }) {
            items = (scope.awaitNext(phase) as NoteListResult).items
        }
    }

    suspend fun collectInScope(host: ScopeHost, block: Function2<Any?, Any?, Any?>) {
        val embedded = TimeSourceMark(coroutineContext, block, null, 0)
        (host as ScopeHostImpl).runScoped(embedded)
    }

    fun checkArgument(condition: Boolean, message: String, vararg args: Any?) {
        if (!condition) {
            // The message is formatted only when the check fails.
            throw IllegalArgumentException(String.format(message, *args))
        }
    }
}
