/*
 * Linked-list segment whose single atomic int packs a pointer count in the upper 16 bits and a
 * cleaned-slot count below them. A segment counts as removed once it has no pointers, every slot
 * is cleaned and it is not the last segment. acquire adds a cleaned slot, release drops a pointer,
 * and tryAcquire adds a pointer unless the segment is already removed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class Segment extends LinkedListNode implements Completable {
    public static final AtomicIntegerFieldUpdater UPDATER = AtomicIntegerFieldUpdater.newUpdater(Segment.class, "cleanedAndPointers$volatile");
    // Upper 16 bits count pointers to this segment, lower bits count cleaned slots.
    private volatile int cleanedAndPointers$volatile;

    public final long id;

    public Segment(long id, Segment previous, int pointers) {
        super(previous);
        this.id = id;
        // Stores the initial pointer count in the upper bits, with zero cleaned slots.
        this.cleanedAndPointers$volatile = pointers << 16;
    }

    public final void acquire() {
        // Adds one cleaned slot. Reaching exactly getMaxSlots means no pointers remain and every
        // slot is cleaned, so the segment unlinks itself.
        if (UPDATER.incrementAndGet(this) == getMaxSlots()) {
            remove();
        }
    }

    public final boolean release() {
        // Subtracting 65536 drops one pointer. For example, with 32 max slots, the value 0x10020
        // (one pointer, 32 cleaned) becomes 32, and the call returns true if a next segment
        // exists.
        return UPDATER.addAndGet(this, -65536) == getMaxSlots() && getNext() != null;
    }

    public final boolean tryAcquire() {
        int i;
        do {
            i = UPDATER.get(this);
            // Refuses to add a pointer to a segment that is already removed. Otherwise the
            // compare-and-set retries until the pointer is added without a concurrent update being
            // lost.
            if (i == getMaxSlots() && getNext() != null) {
                return false;
            }
        } while (!UPDATER.compareAndSet(this, i, i + 65536));
        return true;
    }

    @Override
    public final boolean isRemoved() {
        return UPDATER.get(this) == getMaxSlots() && getNext() != null;
    }

    public abstract int getMaxSlots();

    public abstract void onSlotCleaned(int index, ParentContext ctx);
}
