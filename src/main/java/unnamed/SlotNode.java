/*
 * One segment in a linked list of slots owned by an AnimationScaleFlow, holding SEGMENT_SIZE slots
 * in an atomic array of twice that length, where slot i keeps its item at 2i and its state at
 * 2i+1. onSlotCleaned settles a cancelled slot: it moves a waiting party to an interrupted state,
 * clears the item and hands undelivered items to the owner's handler. The remaining methods are
 * the indexed accessors it relies on.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SlotNode extends LinkedSegment {
    public final AtomicReferenceArray states;
    public final AnimationScaleFlow owner;

    public SlotNode(long id, SlotNode previous, AnimationScaleFlow owner, int count) {
        super(id, previous, count);
        this.owner = owner;
        this.states = new AtomicReferenceArray(SlotStates.SEGMENT_SIZE * 2);
    }

    @Override
    public final int getMaxSlots() {
        return SlotStates.SEGMENT_SIZE;
    }

    @Override
    public final void onSlotCleaned(int index, ParentContext parentContext) {
        int size = SlotStates.SEGMENT_SIZE;
        // Indices from SEGMENT_SIZE up mark the receive side; for example, with a size of 32,
        // index 35 means slot 3, with its item at 6 and its state at 7.
        boolean receiveSlot = index >= size;
        if (receiveSlot) {
            index -= size;
        }
        int itemIndex = index * 2;
        // The item is read before the loop, so the handler still receives it after setItem has
        // cleared the slot.
        Object item = this.states.get(itemIndex);
        while (true) {
            Object state = getWaiter(index);
            if (!(state instanceof SlotWaiter) && !(state instanceof BufferedSlotWaiter)) {
                if (state != SlotStates.INTERRUPTED_RECEIVE && state != SlotStates.INTERRUPTED_SEND) {
                    // another party is still resuming this slot
                    if (state == SlotStates.RESUMING || state == SlotStates.RESUMING_ALT) {
                        continue;
                    }
                    // SKIPPED, DONE and CLOSED leave the slot as it is; any other state is
                    // reported through Checks.error.
                    if (state != SlotStates.SKIPPED && state != SlotStates.DONE && state != SlotStates.CLOSED) {
                        Checks.error(state, "unexpected state: ");
                        return;
                    }
                } else {
                    // The slot is already interrupted: only the item is cleared, and the receive
                    // side passes it on.
                    setItem(index, null);
                    if (receiveSlot) {
                        ContainerDialogFragment handler = this.owner.undeliveredHandler;
                        if (handler != null) {
                            ElementHandlers.call(handler, item, parentContext);
                            return;
                        }
                    }
                }
            } else {
                // If the state changed meanwhile, the loop re-reads it and decides again.
                if (!compareAndSetState(index, state, receiveSlot ? SlotStates.INTERRUPTED_RECEIVE : SlotStates.INTERRUPTED_SEND)) {
                    continue;
                }
                setItem(index, null);
                // The owner is notified only for a send-side slot.
                decReader(index, !receiveSlot);
                if (receiveSlot) {
                    ContainerDialogFragment handler = this.owner.undeliveredHandler;
                    if (handler != null) {
                        ElementHandlers.call(handler, item, parentContext);
                    }
                }
            }
            return;
        }
    }

    public final boolean compareAndSetState(int index, Object expected, Object value) {
        int stateIndex = (index * 2) + 1;
        AtomicReferenceArray atomicReferenceArray;
        // Retries while the stored value still equals expected; false means a different value was
        // found.
        do {
            atomicReferenceArray = this.states;
            if (atomicReferenceArray.compareAndSet(stateIndex, expected, value)) {
                return true;
            }
        } while (atomicReferenceArray.get(stateIndex) == expected);
        return false;
    }

    public final Object getWaiter(int index) {
        return this.states.get((index * 2) + 1);
    }

    public final void decReader(int index, boolean notifyOwner) {
        if (notifyOwner) {
            long size = SlotStates.SEGMENT_SIZE;
            // Global slot number: for example, segment id 2, size 32 and index 3 give 67.
            this.owner.onSlotCancelled(id * size + index);
        }
        markSlotCleaned();
    }

    public final void setItem(int index, Object obj) {
        this.states.set(index * 2, obj);
    }

    public final void setWaiter(int index, Object obj) {
        this.states.set((index * 2) + 1, obj);
    }
}
