/*
 * Runs a producer block as a channel flow and, once the block returns, requires it to have closed
 * its channel, so a listener registered inside cannot outlive collection.
 */
package unnamed

class CallbackChannelFlow<T>(
    val scope: suspend ProducerScope<T>.() -> Unit,
    parentContext: ParentContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlowBuilder<T>(
    scope,
    parentContext,
    capacity,
    onBufferOverflow
) {
    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // A channel still open for sends means the block ended without awaiting close, so
        // collection fails with IllegalStateException.
        if (!scope.channel.isClosedForSend) {
            throw IllegalStateException("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\nOtherwise, a callback/listener may leak in case of external cancellation.\nSee callbackFlow API documentation for the details.")
        }
    }

    /**
     * Copies keep the same block, so they apply the same close check.
     */
    override fun create(parentContext: ParentContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> {
        return CallbackChannelFlow(scope, parentContext, capacity, onBufferOverflow)
    }
}
