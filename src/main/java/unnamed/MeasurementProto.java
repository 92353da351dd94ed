/*
 * Message type with two optional fields, an int index and a long timestamp, whose presence is
 * tracked by bits in bitField. A shared default instance is registered when the class loads.
 * dynamicMethod hands out the default, new instances, builders, message info and a lazily created
 * parser, chosen by numeric code.
 */
package unnamed;

public final class MeasurementProto extends GeneratedMessageBase {
    /**
     * Bit 1 marks index as set and bit 2 marks timestamp; the setters only turn bits on.
     */
    private int bitField;
    private int index;
    private long timestamp;
    private static final MeasurementProto DEFAULT_INSTANCE = new MeasurementProto();
    private static volatile MessageParser PARSER = null;

    static {
        GeneratedMessageBase.registerDefaultInstance(MeasurementProto.class, DEFAULT_INSTANCE);
    }

    public static MeasurementProtoBuilder newBuilder() {
        return (MeasurementProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Codes are shifted down by one: 1 returns the byte 1, 3 the message info, 4 a new empty
        // message, 5 a builder, 6 the default and 7 the parser. Any other code, 2 included,
        // reaches throw null and raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                MeasurementProto defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 3:
                return new MeasurementProto();
            case 4:
                return new MeasurementProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile field creates the parser once, even under
                // concurrent calls.
                MessageParser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (MeasurementProto.class) {
                    MessageParser parser2 = PARSER;
                    if (parser2 != null) {
                        return parser2;
                    }
                    LazyMessageParser lazyMessageParser = new LazyMessageParser(DEFAULT_INSTANCE);
                    PARSER = lazyMessageParser;
                    return lazyMessageParser;
                }
            default:
                throw null;
        }
    }

    public final boolean hasIndex() {
        return (this.bitField & 1) != 0;
    }

    /**
     * Returns 0 when never set; hasIndex tells that case apart from a stored 0.
     */
    public final int getIndex() {
        return this.index;
    }

    public final boolean hasTimestamp() {
        return (this.bitField & 2) != 0;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setIndex(int index) {
        this.bitField |= 1;
        this.index = index;
    }

    public final void setTimestamp(long timestamp) {
        this.bitField |= 2;
        this.timestamp = timestamp;
    }
}
