/*
 * Singleton ErrorHandler whose fail always throws TypeRegistry.failure of its first argument.
 * Loading the class registers a three-level nested ValueKind binding.
 */
package unnamed;

public final class ExceptionThrower implements ErrorHandler {
    public static final ExceptionThrower INSTANCE = new ExceptionThrower();

    static {
        TypeRegistry.register(TypeRegistry.bind(ValueKind.class, TypeRegistry.nest(TypeRegistry.bind(ValueKind.class, TypeRegistry.nest(TypeRegistry.bind(ValueKind.class, new KindNode(1)), 2)), 3)));
    }

    @Override
    public final void fail(Object obj, Object obj2) {
        throw TypeRegistry.failure(obj);
    }
}
