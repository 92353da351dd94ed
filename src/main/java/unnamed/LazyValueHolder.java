/*
 * Computes a value lazily on first request and caches it. A compare-and-swap on field Y makes
 * every caller see one stored result, even when several threads race.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValueHolder
        implements LazyRef,
        Serializable {
    /**
     * Memory offset of Y, found once at class load and used for the atomic swap and the volatile
     * reads.
     */
    public static final long valueOffset;
    /**
     * Produces the value; it is cleared after the first successful store.
     */
    public volatile Task initializer;
    // Field name is looked up reflectively for its offset.
    public volatile Object Y;

    static {
        try {
            valueOffset = UnsafeAccess.UNSAFE.objectFieldOffset(LazyValueHolder.class.getDeclaredField("Y"));
        }
        catch (Throwable throwable) {
            // A failed field lookup is rethrown unchanged out of class initialization.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Object getValue() {
        Object current = this.Y;
        UninitializedSentinel uninitialized = UninitializedSentinel.UNINITIALIZED;
        // Fast path: any value other than the sentinel is already the final result.
        if (current != uninitialized) {
            return current;
        }
        Task task = this.initializer;
        if (task != null) {
            // Several threads can reach this point together, and each runs the task. Only the
            // first swap of the sentinel for a result wins; the others return the value that was
            // stored.
            Object computed = task.invoke();
            do {
                if (UnsafeAccess.UNSAFE.compareAndSwapObject(this, valueOffset, uninitialized, computed)) {
                    this.initializer = null;
                    return computed;
                }
            } while (UnsafeAccess.UNSAFE.getObjectVolatile(this, valueOffset) == uninitialized);
        }
        // Also reached when the initializer is already null: the winning thread stores Y before it
        // clears the initializer.
        return this.Y;
    }

    @Override
    public final String toString() {
        boolean initialized = this.Y != UninitializedSentinel.UNINITIALIZED;
        // Printing never triggers initialization; an unset value shows a fixed message instead.
        if (initialized) {
            return String.valueOf(this.getValue());
        }
        return "Lazy value not initialized yet.";
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
