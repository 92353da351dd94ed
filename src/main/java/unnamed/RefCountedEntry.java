/*
 * Counts pins on one value held in a PinnedItemList and keeps the owner's item list and the parent
 * chain in step with that count. pin and release must be balanced. Only the change from 0 to 1 and
 * from 1 to 0 touches the owner and the parent.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/** Reference-counted pin on an item; the first pin also pins the parent item. */
public final class RefCountedEntry {
    public final Object value;
    public final PinnedItemList owner;
    public int slot;
    /**
     * Snapshot state with structural equality that holds the parent entry; it is read only at the
     * first pin.
     */
    public final MutableState parentState;

    public boolean disposed;
    public int pinCount;
    public RefCountedEntry pinnedNext;

    public RefCountedEntry(Object value, PinnedItemList owner) {
        this.value = value;
        this.owner = owner;
        this.slot = -1;
        this.parentState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    public RefCountedEntry pin() {
        if (disposed) {
            Errors.illegalState("Pin should not be called on an already disposed item ");
        }

        if (pinCount == 0) {
            // First pin: register with the owner and pin the parent.
            owner.items.add(this);
            RefCountedEntry parent = (RefCountedEntry) parentState.getValue();
            // Stores the parent returned by its own pin, so release undoes exactly that pin even
            // if parentState changes in between.
            pinnedNext = (parent != null)
                    ? parent.pin()
                    : null;
        }

        pinCount++;
        return this;
    }

    public void release() {
        // A release after disposal is ignored, while a pin after disposal is reported as an error.
        if (disposed) return;
        if (pinCount <= 0) {
            Errors.illegalState("Release should only be called once");
        }

        if (--pinCount == 0) {
            // Last release: unregister and release the parent.
            owner.items.remove(this);

            RefCountedEntry next = pinnedNext;
            if (next != null) {
                next.release();
            }
            pinnedNext = null;
        }
    }
}
