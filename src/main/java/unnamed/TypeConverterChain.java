/*
 * A singleton error handler that rejects every value by throwing the exception built by
 * TypeChains.unsupportedValue. Its static block builds and seals six nested ChainEntry links
 * around ChainSeed(1), indexed 2 through 6 from the inside out.
 */
package unnamed;

public final class TypeConverterChain implements ErrorHandler {
    public static final TypeConverterChain INSTANCE = new TypeConverterChain();

    static {
        TypeChains.seal(TypeChains.link(ChainEntry.class, TypeChains.indexed(TypeChains.link(ChainEntry.class, TypeChains.indexed(TypeChains.link(ChainEntry.class, TypeChains.indexed(TypeChains.link(ChainEntry.class, TypeChains.indexed(TypeChains.link(ChainEntry.class, TypeChains.indexed(TypeChains.link(ChainEntry.class, new ChainSeed(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void throwError(Object value, Object condition) {
        throw TypeChains.unsupportedValue(value);
    }
}
