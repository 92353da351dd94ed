/*
 * A Runnable that delivers one payload to an event target and chooses the delivery method by kind.
 */
package unnamed;

public final class DispatchTask implements Runnable {

    public final EventTarget target;
    public final EventKey key;
    public final long id;
    public final byte kind;

    public final EventPayload payload;



    public DispatchTask(EventTarget target, EventKey key, long id, EventPayload payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
        this.id = id;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        EventPayload payload = this.payload;
        long id = this.id;
        EventKey key = this.key;
        EventTarget target = this.target;
        // Kind 0 delivers a result and every other kind delivers a status; the payload must be of
        // the matching type, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                target.deliverResult(key, id, (ResultPayload)payload);
                break;
            default:
                target.deliverStatus(key, id, (StatusPayload)payload);
        }

    }

}
