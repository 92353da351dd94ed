/*
 * Error handler singleton whose accept always throws what Helpers.rethrow builds from the first
 * argument; the second argument is ignored.
 */
package unnamed;

public final class ThrowingConsumer2 implements ErrorHandler {
    public static final ThrowingConsumer2 INSTANCE = new ThrowingConsumer2();

    @Override
    public final void accept(Object p0, Object p1) {
        throw Helpers.rethrow(p0);
    }

    static {
        Class<FieldMarker> cls = FieldMarker.class;
        Class<FieldMarker> cls2 = FieldMarker.class;
        Helpers.finish(Helpers.wrap(FieldMarker.class, Helpers.tagged(Helpers.wrap(cls2, Helpers.tagged(Helpers.wrap(cls, new FieldTag(1)), 2)), 3)));
    }
}
