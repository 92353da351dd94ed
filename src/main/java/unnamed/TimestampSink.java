/*
 * An EventSink that can also be handed a single long timestamp value.
 */
package unnamed;

public interface TimestampSink extends EventSink {

    void setTimestamp(long bootTimeTenNanos);

}
