/*
 * Defines a lite protobuf message with four flags, a label, an item list and a version, backed by
 * a single default instance registered at class load. parseFrom reads a stream into a fresh
 * mutable copy of that default, freezes it and checks initialization, mapping every failure to
 * InvalidProtoException where it can. invokeMethod is the dispatch point the message runtime calls
 * for its metadata, new instances, builder, default instance and shared parser.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ProtoConfig extends LiteMessage {
    private static final ProtoConfig DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private boolean enabled;
    private boolean active;
    private boolean checked;
    private boolean ready;
    private String label = "";
    private MessageList items = ArrayMessageList.EMPTY;
    private int version;

    static {
        ProtoConfig protoConfig = new ProtoConfig();
        DEFAULT_INSTANCE = protoConfig;
        // Registration has to happen in the static block so the runtime can find the default
        // instance by class before any parse or builder call.
        LiteMessage.registerDefaultInstance(ProtoConfig.class, protoConfig);
    }

    public static ProtoConfig parseFrom(InputStream inputStream, ExtensionRegistry registry) throws InvalidProtoException {
        LiteMessage defaultInstance = DEFAULT_INSTANCE;
        // The stream is read through a CodedInput with a 4096-byte buffer.
        CodedInput input = CodedInput.newInstance(inputStream, 4096);
        LiteMessage message = defaultInstance.newMutableInstance();
        try {
            ParseSchema schema = SchemaRegistry.INSTANCE.schemaFor(message.getClass());
            CodedInputReader reader = input.reader;
            // A reader already cached on the input is reused; otherwise a new CodedInputReader
            // wraps it.
            schema.mergeFrom(message, reader == null ? new CodedInputReader(input) : reader, registry);
            // The message is made immutable only after a complete merge, so a failed parse never
            // freezes a partly filled message.
            schema.makeImmutable(message);
        } catch (InvalidProtoException e) {
            // Exceptions flagged as coming from the input stream are rewrapped in a new
            // InvalidProtoException whose cause is the original.
            if (e.fromInputStream) {
                throw new InvalidProtoException(e.getMessage(), e);
            }
            throw e;
        } catch (MissingFieldsException e) {
            throw e.asInvalidProtoException();
        } catch (IOException e2) {
            // I/O and runtime errors that only wrap an InvalidProtoException are unwrapped; other
            // I/O errors become InvalidProtoException, while other runtime errors propagate as
            // they are.
            if (e2.getCause() instanceof InvalidProtoException) {
                throw (InvalidProtoException) e2.getCause();
            }
            throw new InvalidProtoException(e2.getMessage(), e2);
        } catch (RuntimeException e3) {
            if (e3.getCause() instanceof InvalidProtoException) {
                throw (InvalidProtoException) e3.getCause();
            }
            throw e3;
        }
        // The initialization check runs only after a successful merge.
        LiteMessage.checkInitialized(message);
        return (ProtoConfig) message;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final Object invokeMethod(int method) {
        // The runtime's method code is shifted down by one, so invokeMethod(7) reaches case 6 and
        // returns the parser, while code 2 and any unknown code hit throw null, which raises
        // NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", FieldVerifiers.DEFAULT, "", "", ""});
            case 3:
                return new ProtoConfig();
            case 4:
                return new ConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                // Double-checked locking on the volatile PARSER field, synchronized on the class
                // object, creates the parser once and hands every caller the same instance.
                if (parser == null) {
                Class<ProtoConfig> parserType = ProtoConfig.class;
                synchronized (parserType) {
                        MessageParser current = PARSER;
                        parser = current;
                        if (current == null) {
                            PARSER = parser = new DefaultParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            case 1:
            default:
                throw null;
        }
    }
}
