/*
 * Defers one observer notification about a fixed item until the Runnable runs; type 0 calls
 * onAdded, 1 calls onChanged, and any other value calls onRemoved.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final byte type;
    public final ItemObserver $receiver;
    public final ObservedItem $this_run;

    public DispatchRunnable(ItemObserver observer, ObservedItem item, byte b) {
        this.type = b;
        this.$receiver = observer;
        this.$this_run = item;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Receiver and item are fixed at construction, so each run repeats the same call.
        switch (this.type) {
            case 0:
                this.$receiver.onAdded(this.$this_run);
                return;
            case 1:
                this.$receiver.onChanged(this.$this_run);
                return;
            default:
                this.$receiver.onRemoved(this.$this_run);
                return;
        }
    }
}
