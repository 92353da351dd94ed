/*
 * Implements AtomicHelper's atomic operations with reflection-based field updaters. Three of them
 * update fields of a ResultState (node, result, head) and two update fields of a NodeLink (next,
 * thread). The compare-and-set methods return true on success and false once the field holds
 * something other than the expected reference. The get-and-clear methods swap in a sentinel and
 * hand back the previous value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicHelperImpl extends AtomicHelper {
    /**
     * The constructor takes the updaters in thread, next, head, node, result order; passing them
     * in another order makes each method act on a different field.
     */
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater nodeUpdater;
    public final AtomicReferenceFieldUpdater resultUpdater;

    public AtomicHelperImpl(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater nodeUpdater, AtomicReferenceFieldUpdater resultUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.nodeUpdater = nodeUpdater;
        this.resultUpdater = resultUpdater;
    }

    @Override // unnamed.AtomicHelper
    public final boolean casNode(ResultState resultState, NodeState state, NodeState nodeState) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        // The loop retries only while the field still holds the expected reference, so false comes
        // back only after a read shows a different value.
        do {
            atomicReferenceFieldUpdater = this.nodeUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(resultState, state, nodeState)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(resultState) == state);
        return false;
    }

    @Override // unnamed.AtomicHelper
    public final boolean casResult(ResultState resultState, Object expected, Object update) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.resultUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(resultState, expected, update)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(resultState) == expected);
        return false;
    }

    @Override // unnamed.AtomicHelper
    public final boolean casHead(ResultState resultState, NodeLink nodeLink, NodeLink nodeLink2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.headUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(resultState, nodeLink, nodeLink2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(resultState) == nodeLink);
        return false;
    }

    @Override // unnamed.AtomicHelper
    public final NodeState getAndClearNode(ResultState resultState) {
        // Swapping in CLEARED marks the node field as consumed; the caller gets whatever was there
        // before, which is CLEARED itself on a repeated call.
        NodeState state = NodeState.CLEARED;
        return (NodeState) this.nodeUpdater.getAndSet(resultState, state);
    }

    @Override // unnamed.AtomicHelper
    public final NodeLink getAndClearHead(ResultState resultState) {
        // Same pattern for the head list: TOMBSTONE replaces the head and the previous head is
        // returned to the caller.
        NodeLink nodeLink = NodeLink.TOMBSTONE;
        return (NodeLink) this.headUpdater.getAndSet(resultState, nodeLink);
    }

    @Override // unnamed.AtomicHelper
    public final void lazySetNext(NodeLink nodeLink, NodeLink nodeLink2) {
        // lazySet is an ordered store that other threads may see later than a volatile write, in
        // exchange for a cheaper write.
        this.nextUpdater.lazySet(nodeLink, nodeLink2);
    }

    @Override // unnamed.AtomicHelper
    public final void lazySetThread(NodeLink nodeLink, Thread thread) {
        this.threadUpdater.lazySet(nodeLink, thread);
    }
}
