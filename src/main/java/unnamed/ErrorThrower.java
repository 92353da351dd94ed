/*
 * Implements ErrorHandler so that handle never returns normally: it throws whatever
 * EncoderSupport.failureFor builds from the value and ignores context. Loading the class also runs
 * EncoderSupport.build on a ProtoField descriptor chain.
 */
package unnamed;

/**
 * Handler that throws the error built for every value it receives.
 */
public final class ErrorThrower implements ErrorHandler {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static {
        Class<ProtoField> first = ProtoField.class;
        Class<ProtoField> second = ProtoField.class;
        Class<ProtoField> third = ProtoField.class;
        Class<ProtoField> fourth = ProtoField.class;
        // The innermost call starts from ProtoFieldTag(1), each enclosing withTag adds the next
        // tag up to 5, and the outermost withAnnotation wraps the chain with ProtoField.class once
        // more.
        EncoderSupport.build(EncoderSupport.withAnnotation(ProtoField.class,
                EncoderSupport.withTag(EncoderSupport.withAnnotation(fourth, EncoderSupport.withTag(EncoderSupport.withAnnotation(third, EncoderSupport.withTag(EncoderSupport.withAnnotation(second, EncoderSupport.withTag(EncoderSupport.withAnnotation(first, new ProtoFieldTag(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw EncoderSupport.failureFor(value);
    }

}
