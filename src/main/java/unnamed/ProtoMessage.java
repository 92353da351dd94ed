/*
 * A message type whose single dispatchMethod answers requests by number. Depending on the number
 * it returns a constant byte 1, compiled info, a fresh instance, a builder, the shared default
 * instance or a parser. The static block creates and registers the default instance, and the
 * compiled info, builders and parser are all bound to it.
 */
package unnamed;

public final class ProtoMessage extends LiteMessageBase {
    /**
     * Volatile, so a parser stored by one thread is seen fully built by threads that read it
     * outside the lock.
     */
    private static volatile MessageParser PARSER;
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private long end_;
    private String version_;

    public ProtoMessage() {
        String empty = "";
        this.version_ = empty;
    }

    @Override
    public final Object dispatchMethod(int switchType) {
        // Request numbers start at 1, so subtracting 1 maps request 1 to case 0, request 3 to the
        // compiled info and request 7 to the parser.
        switch (switchType - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[3];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                return new CompiledProtoInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily created parser, double-checked under the class lock.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        DEFAULT_INSTANCE = new ProtoMessage();
        LiteMessageBase.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }
}
