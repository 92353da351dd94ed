/*
 * Reads the current event value, hands one registration to every queued listener, then flips a
 * shared loop flag under a completion lock and reports the outcome. The boolean and value holders
 * are shared with the registration, so listeners see and may change the same state that is
 * returned at the end.
 */
package unnamed

class ListenerDispatchCoroutine(
    private val events: FlowSource,
    private val listeners: ListenerList
) {
    suspend fun dispatch(): ResultPair {
        val completion = CompletableJobFactory.create()
        val loop = BooleanHolder()
        val emitFailed = ValueHolder()
        
        emitFailed.value = events.readCurrent(true).value
        val registration = ListenerRegistration(completion, loop, emitFailed, events)
        // Listeners run only once, because the list is cleared right after this pass.
        listeners.items?.forEach { listener ->
            listener(registration)
        }
        listeners.items = null
        // The loop flag is set while the completion is held, and the finally block releases it
        // even if that assignment throws.
        completion.acquire()
        try {
            loop.value = true
        } finally {
            completion.release(null)
        }
        
        val result = emitFailed.value
        // A null result gives a hash of 0.
        val hash = result?.hashCode() ?: 0
        return ResultPair(hash, events.versionSource().currentVersion(), result)
    }
}
