/*
 * A coroutine state machine that runs block with one receiver and this continuation, and resumes
 * it if block suspends. invoke builds a fresh copy through create, storing the receiver in
 * argument, then starts it with invokeSuspend(Unit). Tag 0 treats the outcome as a ScopedResource
 * and sets its holder's AtomicBoolean before returning it. Any other tag returns Unit.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Suspend block around [block]. With [tag] 0 the returned [ScopedResource] gets its flag set;
 * with any other tag the block runs for a [CoroutineScope] and the result is [Unit].
 */
class SuspendingBinaryFunction(
    private val block: Function2<Any?, Any?, Any?>,
    completion: Continuation<Any?>?,
    private val tag: Byte,
) : SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Records that block has already been started. A resumption then skips calling block again and
     * takes the resumed value as its result.
     */
    private var label = false
    private var argument: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        return when (tag.toInt()) {
            0 -> (create(completion as Continuation<Any?>, receiver as ScopedResource) as SuspendingBinaryFunction)
                .invokeSuspend(Unit)
            else -> (create(completion as Continuation<Any?>, receiver as CoroutineScope) as SuspendingBinaryFunction)
                .invokeSuspend(Unit)
        }
    }

    override fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> {
        val fn = block
        if (tag.toInt() == 0) {
            val cont = SuspendingBinaryFunction(fn, completion, 0)
            cont.argument = receiver
            return cont
        }
        // Any nonzero tag becomes 1, and both behave the same in invokeSuspend.
        val cont = SuspendingBinaryFunction(fn, completion, 1)
        cont.argument = receiver
        return cont
    }

    override fun invokeSuspend(result: Any?): Any? {
        val fn = block
        var value = result
        if (tag.toInt() == 0) {
            if (label) {
                ResultUnwrapper.throwOnFailure(value)
            } else {
                ResultUnwrapper.throwOnFailure(value)
                val scope = argument as ScopedResource
                label = true
                value = fn.invoke(scope, this)
                if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // The resource returned by block, not the receiver, gets its flag set.
            val resource = value as ScopedResource
            (resource.holder.value as AtomicBoolean).set(true)
            return resource
        }
        if (label) {
            ResultUnwrapper.throwOnFailure(value)
        } else {
            ResultUnwrapper.throwOnFailure(value)
            val scope = argument as CoroutineScope
            label = true
            if (fn.invoke(scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
    }
}
