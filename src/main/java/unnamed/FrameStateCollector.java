/*
 * Completes the wrapped target with the received value, then moves the shared state of a
 * FrameRequest forward in a compare-and-set loop: ordinal 0 becomes FRAME_INFO_COMPLETE, ordinal 2
 * becomes COMPLETE, and any other ordinal throws. The loop rereads and retries when another thread
 * changed the state between the read and the swap.
 */
package unnamed;

import java.util.Iterator;

public final class FrameStateCollector extends CallbackBase implements ResultListener {
    public final FrameRequest frameState;

    public FrameStateCollector(FrameRequest frameState) {
        // The 4 is passed to CallbackBase unchanged.
        super(4);
        this.frameState = frameState;
    }

    @Override
    public final void onResult(final Object value) {
        FrameState complete = FrameState.COMPLETE;
        ((CompletableResult) this.target).complete(new ResultHolder(value));
        FrameRequest frameState = this.frameState;
        AtomicSlot state = frameState.state;
        Object expected;
        FrameState next;
        // Advance the state atomically
        do {
            expected = state.value;
            FrameState currentState = (FrameState) expected;
            int ordinal = currentState.ordinal();
            // The target is already completed when this throws, so the exception leaves the result
            // set but the state unchanged.
            if (ordinal != 0) {
                if (ordinal != 2) {
                    throw new IllegalStateException("Unexpected frame state for " + frameState + "! State is " + currentState + " ");
                }
                next = complete;
            } else {
                next = FrameState.FRAME_INFO_COMPLETE;
            }
        } while (!state.compareAndSet(expected, next));
        // A non-empty callback list makes this throw the iteration error after the state has
        // already advanced; the method returns normally only when the list is empty, and the same
        // check repeats once the state is COMPLETE.
        Iterator iterator = frameState.callbacks.iterator();
        if (iterator.hasNext()) {
            throw InlineHelpers.iterationError(iterator);
        }
        if (next == complete) {
            Iterator iterator1 = frameState.callbacks.iterator();
            if (iterator1.hasNext()) {
                throw InlineHelpers.iterationError(iterator1);
            }
        }
    }
}
