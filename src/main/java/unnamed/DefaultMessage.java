/*
 * Protocol-buffer lite message with two string fields and a bit field. Its default instance is
 * created and registered with LiteMessage when the class loads.
 */
package unnamed;

public final class DefaultMessage extends LiteMessage implements LiteMessageView {
    private static final DefaultMessage DEFAULT_INSTANCE;
    private int bitField;
    /**
     * Both strings start empty rather than null.
     */
    private String title = "";
    private String subtitle = "";

    static {
        DefaultMessage defaultMessage = new DefaultMessage();
        DEFAULT_INSTANCE = defaultMessage;
        LiteMessage.registerDefaultInstance(DefaultMessage.class, defaultMessage);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage arg) {
        // Dispatch is on method - 1. Case 0 returns byte 1, 2 the schema info, 3 a new message, 4
        // a builder over the default instance and 5 the default instance; 1 and unknown values
        // return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new DefaultMessage();
            case 4:
                return new LiteMessageBuilder(DEFAULT_INSTANCE, (byte) 16);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
