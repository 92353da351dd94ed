/*
 * An ErrorHandler singleton whose accept always throws; loading the class also registers a
 * reflective chain built from ChainElement.
 */
package unnamed;

public final class NoOpAccessor implements ErrorHandler {

    /**
     * Assigned before the static block below runs, because static initializers execute in textual
     * order.
     */
    public static final NoOpAccessor INSTANCE = new NoOpAccessor();

    static {
        Class<ChainElement> type1 = ChainElement.class;
        Class<ChainElement> type2 = ChainElement.class;
        Class<ChainElement> type3 = ChainElement.class;
        Class<ChainElement> type4 = ChainElement.class;
        Class<ChainElement> type5 = ChainElement.class;
        Class<ChainElement> type6 = ChainElement.class;
        // Built from the inside out: starting from ChainStart(1), each level prepends ChainElement
        // and wraps the result with the next number, 2 through 7, before a final prepend and
        // registration.
        ReflectSupport.register(ReflectSupport.prepend(ChainElement.class,
                ReflectSupport.wrap(ReflectSupport.prepend(type6,
                ReflectSupport.wrap(ReflectSupport.prepend(type5,
                ReflectSupport.wrap(ReflectSupport.prepend(type4,
                ReflectSupport.wrap(ReflectSupport.prepend(type3,
                ReflectSupport.wrap(ReflectSupport.prepend(type2,
                ReflectSupport.wrap(ReflectSupport.prepend(type1, new ChainStart(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void accept(Object value, Object state) {
        // Never returns normally; it throws whatever ReflectSupport.unsupported builds from the
        // value and ignores state.
        throw ReflectSupport.unsupported(value);
    }
}
