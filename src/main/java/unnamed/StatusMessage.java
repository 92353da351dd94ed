/*
 * Lite protocol message with two string fields whose framework hooks are answered through
 * dynamicMethod; its default instance is created and registered once when the class loads.
 */
package unnamed;

public final class StatusMessage extends LiteMessage implements MessageContract {
    private static final StatusMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private String language_ = "";
    private String model_ = "";

    static {
        StatusMessage statusMessage = new StatusMessage();
        DEFAULT_INSTANCE = statusMessage;
        LiteMessage.registerDefault(StatusMessage.class, statusMessage);
    }

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int i, LiteMessage message) {
        // The selector is shifted down by one: 1 returns byte 1, 3 the message info, 4 a new
        // instance, 5 a builder over the default, 6 the default itself, and any other value null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        if (i2 == 3) {
            return new StatusMessage();
        }
        if (i2 != 4) {
            if (i2 != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        return new MessageBuilder(DEFAULT_INSTANCE, (byte) 18);
    }
}
