/*
 * Holds seven boolean values as a message type built on GeneratedMessageBase, with a bit field
 * recording which of them have been set. A shared default instance is registered in the static
 * initializer and serves as the template for builders and for the lazily created parser. Each
 * setter ORs its own bit into bitField before storing the value, so setting a flag to false still
 * marks it as present. Getters return the stored value without checking the bit. dynamicMethod is
 * the single entry point the base class uses to ask for message info, new instances, builders, the
 * default and the parser.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class BooleanFlagsProto extends GeneratedMessageBase {
    /**
     * Presence mask with bit 0 (1) for the first flag up to bit 6 (0x40) for the seventh; for
     * example, setFirstFlag(false) followed by setThirdFlag(true) leaves it at 5.
     */
    private int bitField;
    private boolean firstFlag;
    private boolean secondFlag;
    private boolean thirdFlag;
    private boolean fourthFlag;
    private boolean fifthFlag;
    private boolean sixthFlag;
    private boolean seventhFlag;

    /**
     * Static initializers run in textual order, so this is created before the static block
     * registers it and registration sees a non-null instance.
     */
    private static final BooleanFlagsProto DEFAULT_INSTANCE = new BooleanFlagsProto();
    /**
     * Declared volatile so the double-checked lock in dynamicMethod publishes a fully built parser
     * to other threads.
     */
    private static volatile MessageParser parser;

    static {
        GeneratedMessageBase.registerDefaultInstance(BooleanFlagsProto.class,  BooleanFlagsProto.DEFAULT_INSTANCE);
    }

    @NonNull
    public static BooleanFlagsProtoBuilder newBuilder() {
        // createBuilder is inherited, and the cast relies on dynamicMethod answering the builder
        // request with a BooleanFlagsProtoBuilder.
        return (BooleanFlagsProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @NonNull
    public static BooleanFlagsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setFirstFlag(boolean value) {
        this.bitField |= 1;
        this.firstFlag = value;
    }

    public final void setSecondFlag(boolean value) {
        this.bitField |= 2;
        this.secondFlag = value;
    }

    public final void setThirdFlag(boolean value) {
        this.bitField |= 4;
        this.thirdFlag = value;
    }

    public final void setFourthFlag(boolean value) {
        this.bitField |= 8;
        this.fourthFlag = value;
    }

    public final void setFifthFlag(boolean value) {
        this.bitField |= 0x10;
        this.fifthFlag = value;
    }

    public final void setSixthFlag(boolean value) {
        this.bitField |= 0x20;
        this.sixthFlag = value;
    }

    public final void setSeventhFlag(boolean value) {
        this.bitField |= 0x40;
        this.seventhFlag = value;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Request codes are shifted down by one, so code 1 reaches case 0 and returns byte 1, and
        // code 7 reaches case 6 and returns the parser; code 2 has no case and falls to default.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", ""});
            }
            case 3: {
                return new BooleanFlagsProto();
            }
            case 4: {
                return new BooleanFlagsProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // The unlocked read skips synchronization once the parser exists, and the second
                // read inside the lock stops two threads from each creating one.
                MessageParser result = BooleanFlagsProto.parser;
                if (result == null) {
                    synchronized (BooleanFlagsProto.class) {
                        result = BooleanFlagsProto.parser;
                        if (result == null) {
                            result = new LazyMessageParser(BooleanFlagsProto.DEFAULT_INSTANCE);
                            BooleanFlagsProto.parser = result;
                        }
                    }
                }
                return result;
            }
            default:
                throw null;
        }
    }

    /**
     * A flag that was never set reads false because that is the field default; only bitField tells
     * an unset flag from one set to false.
     */
    public final boolean getFirstFlag() {
        return this.firstFlag;
    }

    public final boolean getSecondFlag() {
        return this.secondFlag;
    }

    public final boolean getThirdFlag() {
        return this.thirdFlag;
    }

    public final boolean getFourthFlag() {
        return this.fourthFlag;
    }

    public final boolean getFifthFlag() {
        return this.fifthFlag;
    }

    public final boolean getSixthFlag() {
        return this.sixthFlag;
    }

    public final boolean getSeventhFlag() {
        return this.seventhFlag;
    }
}
