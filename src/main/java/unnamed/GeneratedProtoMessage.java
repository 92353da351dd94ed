/*
 * A protobuf-lite message holding three sub-messages and two bit-field words. One shared default
 * instance is created and registered when the class loads, and dispatch answers the runtime's
 * requests for schema, instances, builders and that default.
 */
package unnamed;

public final class GeneratedProtoMessage extends ProtoMessageBase implements ProtoMessageOrBuilder {
    private static final GeneratedProtoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int bitField1;
    private PayloadMessage payload;
    private HeaderMessage header;
    private MetadataMessage metadata;

    static {
        GeneratedProtoMessage generatedProtoMessage = new GeneratedProtoMessage();
        DEFAULT_INSTANCE = generatedProtoMessage;
        ProtoMessageBase.registerDefaultInstance(GeneratedProtoMessage.class, generatedProtoMessage);
    }

    @Override
    public final Object dispatch(int i, ProtoMessageBase protoMessage) {
        // The request code is shifted down by one. Codes map as follows: 1 returns byte 1, 3 the
        // schema info, 4 a new empty message, 5 a builder over the default, and 6 the default
        // itself. Code 2 and any other code return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.DEFAULT, "", "", ""});
            case 3:
                return new GeneratedProtoMessage();
            case 4:
                return new ProtoBuilder(15, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
