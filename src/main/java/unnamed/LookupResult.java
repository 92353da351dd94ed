package unnamed;

/**
 * A scale frame found by DataHandler.lookup: the raw manufacturer data, or null when nothing was
 * received from that scale. The first byte is the frame type (9 or 12).
 */
public final class LookupResult {
    public final byte[] payload;

    public LookupResult(Object payload, byte kind) {
        this.payload = (byte[]) payload;
    }

    /** The first byte of the payload, or -1 when there is none. */
    public final int frameType() {
        return payload != null && payload.length > 0 ? payload[0] : -1;
    }
}
