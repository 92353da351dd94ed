package unnamed;

/**
 * Handler that throws the error built for every value it receives.
 */
public final class ErrorRethrower implements ErrorHandler {
    public static final ErrorRethrower INSTANCE = new ErrorRethrower();

    static {
        Class<ProtoField> first = ProtoField.class;
        EncoderSupport.build(EncoderSupport.withAnnotation(ProtoField.class, EncoderSupport.withTag(EncoderSupport.withAnnotation(first, new ProtoFieldTag(1)), 2)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw EncoderSupport.failureFor(value);
    }

}
