/*
 * Singleton ErrorHandler whose accept always throws the exception that DescriptorHelpers.rejection
 * builds from the given value; the extra argument is ignored.
 */
package unnamed;

public final class ThrowingErrorHandler implements ErrorHandler {

    public static final ThrowingErrorHandler INSTANCE;

    static {
        Class<FieldMarker> creator1Type = FieldMarker.class;
        Class<FieldMarker> creator2Type = FieldMarker.class;
        Class<FieldMarker> creator3Type = FieldMarker.class;
        INSTANCE = new ThrowingErrorHandler();
        // Builds a descriptor by nesting annotate and tagged calls, with tags 2 to 4 layered
        // around FieldTag(1); the finished result is not stored.
        DescriptorHelpers.finish(DescriptorHelpers.annotate(FieldMarker.class, DescriptorHelpers.tagged(DescriptorHelpers.annotate(
                creator3Type, DescriptorHelpers.tagged(DescriptorHelpers.annotate(
                        creator2Type, DescriptorHelpers.tagged(DescriptorHelpers.annotate(
                                creator1Type, new FieldTag(1)
                        ), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object value, Object extra) {
        throw DescriptorHelpers.rejection(value);
    }
}
