/*
 * Adjusts a depth counter on a target chosen by kind. Kind 0 treats the target as a
 * CompositionHost and changes nestingDepth; every other kind treats it as a DepthTracker and
 * changes depth. The counters are plain fields changed with no synchronization.
 */
package unnamed;

public final class CounterHandle {
    public final byte kind;
    public final Object target;

    public CounterHandle(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void decrement() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ((CompositionHost) obj).nestingDepth--;
                return;
            default:
                ((DepthTracker) obj).depth--;
                return;
        }
    }

    public final void increment() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ((CompositionHost) obj).nestingDepth++;
                return;
            default:
                ((DepthTracker) obj).depth++;
                return;
        }
    }
}
