/*
 * A channel flow builder that checks its producer closed the channel. After the producer block
 * finishes, collect reports a failure through CoroutineLogger unless the channel is closed for
 * send. create keeps the same block so derived builders apply the same check.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CallbackFlowBuilder(
    private val block: Function2<Any?, Any?, Any?>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: OverflowPolicy
) : ChannelFlowBuilder(block, context, capacity, onBufferOverflow) {

    override suspend fun collect(scope: ProducerChannelScope): Any? {
        super.collect(scope)
        // The producer block has to end with awaitClose, which leaves the channel closed.
        if (scope.channel.isClosedForSend()) {
            return Unit
        }
        CoroutineLogger.fail(
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        )
        // The failure path returns null instead of Unit.
        return null
    }

    /**
     * Copies keep the same block, so a flow re-created with other settings still runs the close
     * check.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: OverflowPolicy): ChannelFlowBase {
        return CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
    }
}
