/*
 * Base for snapshots that hold an id and a set of ids they treat as invalid, and that pin an id in
 * a shared pinning table while open. Construction pins the lowest id of that set under
 * SnapshotKt.lock, and releaseId unpins it once by resetting poolIndex to -1. dispose removes the
 * id from SnapshotKt.openSnapshots and then releases, both under the same lock. A snapshot with id
 * 0 pins nothing.
 */
package unnamed;

public abstract class Snapshot {
    public boolean pinned;
    public SnapshotIdSet parent;
    public long id;
    /**
     * Slot in SnapshotKt.pinningTable that holds this snapshot's pin, or -1 when nothing is pinned
     * or the pin was released.
     */
    public int poolIndex;

    public abstract void apply();

    public abstract void close();

    public abstract void detach();

    public abstract UnaryFunction getReadObserver();

    public abstract UnaryFunction getWriteObserver();

    public abstract void invalidate();

    public abstract boolean isReadOnly();

    public abstract void recordStateRecord(TrackedState state);

    public abstract Snapshot withReadObserver(UnaryFunction readObserver);

    public Snapshot(long id, SnapshotIdSet invalid) {
        this.parent = invalid;
        this.id = id;
        Object unusedLambda = SnapshotKt.emptyLambda;
        int poolIndex;
        if (id != 0L) {
            // Pin the lowest id of the invalid set, or this snapshot's own id when the set is empty
            SnapshotIdSet idSet = this.getParent();
            long lowerBound = idSet.lowerBound;
            long[] belowBound = idSet.belowBound;
            long lowestId = id;
            // An array of ids below the bound takes precedence over the bit words, and its first
            // element is used.
            if (belowBound != null) {
                lowestId = belowBound[0];
            } else {
                long lowerSet = idSet.lowerSet;
                if (lowerSet != 0L) {
                    // For example, lowerBound 128 with bits 3 and 7 set in lowerSet gives 131;
                    // bits in upperSet stand for ids 64 above lowerBound.
                    lowestId = Long.numberOfTrailingZeros(lowerSet) + lowerBound;
                } else {
                    long upperSet = idSet.upperSet;
                    if (upperSet != 0L) {
                        lowestId = Long.numberOfTrailingZeros(upperSet) + (lowerBound + 64L);
                    }
                }
            }
            synchronized (SnapshotKt.lock) {
                poolIndex = SnapshotKt.pinningTable.add(lowestId);
            }
        } else {
            poolIndex = -1;
        }
        this.poolIndex = poolIndex;
    }

    public static void recycle(Snapshot snapshot) {
        // Stores the given snapshot as the current thread's snapshot, the reverse of takeFromPool.
        SnapshotKt.threadSnapshot.set(snapshot);
    }

    public final void dispose() {
        synchronized (SnapshotKt.lock) {
            // The id leaves the open set before the pin is released, and both steps happen inside
            // one lock.
            this.updateInvalid();
            this.release();
        }
    }

    public void release() {
        this.releaseId();
    }

    public void setId(long n) {
        this.id = n;
    }

    public void setParent(SnapshotIdSet snapshotIdSet) {
        this.parent = snapshotIdSet;
    }

    public void setWriteCount(int n) {
        // The base type counts no writes, since getWriteCount returns 0, and rejects any update
        // with IllegalStateException.
        throw new IllegalStateException("Updating write count is not supported for this snapshot");
    }

    public void updateInvalid() {
        SnapshotKt.openSnapshots = SnapshotKt.openSnapshots.clear(this.getId());
    }

    public SnapshotIdSet getParent() {
        return this.parent;
    }

    public long getId() {
        return this.id;
    }

    public int getWriteCount() {
        return 0;
    }

    public final Snapshot takeFromPool() {
        SnapshotThreadLocal threadSnapshot = SnapshotKt.threadSnapshot;
        Snapshot snapshot = (Snapshot) threadSnapshot.get();
        // Installs this snapshot as the thread's current one and returns the one it replaced, so
        // the caller can restore it with recycle.
        threadSnapshot.set(this);
        return snapshot;
    }

    public final void releaseId() {
        int index = this.poolIndex;
        // The -1 guard makes a second call do nothing, so the pin is released at most once.
        if (index >= 0) {
            SnapshotKt.releasePinning(index);
            this.poolIndex = -1;
        }
    }
}
