/*
 * Singleton PairConsumer whose class load registers two nested ComponentType bindings, with
 * indices 2 and 3, around a seed of 1. accept always throws whatever RegistrationUtils.unsupported
 * builds from the first argument.
 */
package unnamed;

public final class ThrowingConsumerAlt implements PairConsumer {
    public static final ThrowingConsumerAlt INSTANCE = new ThrowingConsumerAlt();

    // Registers the nested component bindings when the class is loaded.
    static {
        Class<ComponentType> first = ComponentType.class;
        Class<ComponentType> second = ComponentType.class;
        RegistrationUtils.register(RegistrationUtils.bind(ComponentType.class, RegistrationUtils.withIndex(RegistrationUtils.bind(second, RegistrationUtils.withIndex(RegistrationUtils.bind(first, new ComponentSeed(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw RegistrationUtils.unsupported(obj);
    }
}
