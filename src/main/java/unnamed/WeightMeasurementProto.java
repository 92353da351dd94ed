/*
 * Lite message with four optional fields: an int value, primary and secondary ProtoValue messages,
 * and an enabled flag, whose presence is tracked in the zzb bit mask. A single default instance is
 * created and registered at class load and serves as the prototype for builders and the parser.
 * dispatch answers the framework's numbered method requests.
 */
package unnamed;

public final class WeightMeasurementProto extends LiteMessage {
    private static final WeightMeasurementProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    // message fields are resolved by name through the schema info
    private int zzb;
    private int zze;
    private ProtoValue zzf;
    private ProtoValue zzg;
    private boolean zzh;

    static {
        WeightMeasurementProto weightMeasurementProto = new WeightMeasurementProto();
        DEFAULT_INSTANCE = weightMeasurementProto;
        LiteMessage.registerDefaultInstance(WeightMeasurementProto.class, weightMeasurementProto);
    }

    public static WeightMeasurementProtoBuilder newBuilder() {
        return (WeightMeasurementProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setValue(int value) {
        // Bits 1, 2, 4 and 8 mark value, primary, secondary and enabled; for example, setValue
        // followed by setEnabled leaves zzb at 9.
        this.zzb |= 1;
        this.zze = value;
    }

    public final void setPrimary(ProtoValue primary) {
        this.zzf = primary;
        this.zzb |= 2;
    }

    public final void setSecondary(ProtoValue secondary) {
        this.zzg = secondary;
        this.zzb |= 4;
    }

    public final void setEnabled(boolean enabled) {
        this.zzb |= 8;
        this.zzh = enabled;
    }

    @Override
    public final Object dispatch(int method) {
        // Method codes map as follows: 1 gives the byte 1, 3 the schema info, 4 a new message, 5 a
        // new builder, 6 the default instance and 7 the parser; any other code, including 2,
        // throws NullPointerException through throw null.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            if (index != 6) {
                                throw null;
                            }
                            MessageParser parser = PARSER;
                            // The parser is created lazily with double-checked locking on the
                            // class; because PARSER is volatile, the published instance is visible
                            // to other threads.
                            if (parser == null) {
                                synchronized (WeightMeasurementProto.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new WeightMeasurementProtoBuilder(DEFAULT_INSTANCE);
                }
                return new WeightMeasurementProto();
            }
            return new RawSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
        }
        return (byte) 1;
    }

    public final boolean hasValue() {
        if ((this.zzb & 1) != 0) {
            return true;
        }
        return false;
    }

    public final int getValue() {
        // Returns 0 when the value was never set; use hasValue to tell that apart from an explicit
        // 0.
        return this.zze;
    }

    public final ProtoValue getPrimary() {
        ProtoValue primary;
        primary = this.zzf;
        // An unset message field reads as ProtoValue's default instance, never as null.
        if (primary == null) {
            primary = ProtoValue.getDefaultInstance();
        }
        return primary;
    }

    public final boolean hasSecondary() {
        if ((this.zzb & 4) != 0) {
            return true;
        }
        return false;
    }

    public final ProtoValue getSecondary() {
        ProtoValue secondary;
        secondary = this.zzg;
        if (secondary == null) {
            secondary = ProtoValue.getDefaultInstance();
        }
        return secondary;
    }

    public final boolean hasEnabled() {
        if ((this.zzb & 8) != 0) {
            return true;
        }
        return false;
    }

    public final boolean getEnabled() {
        return this.zzh;
    }
}
