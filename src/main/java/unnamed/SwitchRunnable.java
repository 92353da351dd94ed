/*
 * A Runnable that defers one call on owner with a fixed target, timestamp and payload, and chooses
 * the handler by kind.
 */
package unnamed;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final DispatchOwner owner;
    public final DispatchTarget target;
    public final long timestamp;
    public final DispatchPayload payload;

    public SwitchRunnable(DispatchOwner owner, DispatchTarget target, long timestamp, DispatchPayload payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 goes to handleEventData and any other kind goes to handleEventRecord. The
            // payload must be of the matching type, or the cast throws ClassCastException.
            case 0:
                owner.handleEventData(target, timestamp, (EventData) payload);
                break;
            default:
                owner.handleEventRecord(target, timestamp, (EventRecord) payload);
                break;
        }
    }
}
