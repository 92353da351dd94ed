/*
 * Singleton PairConsumer whose accept never completes normally: it always throws whatever
 * RegistrationUtils.unsupported builds from the first argument.
 */
package unnamed;

public final class ThrowingConsumer implements PairConsumer {
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    // Registers the nested component bindings when the class is loaded.
    static {
        Class<ComponentType> first = ComponentType.class;
        Class<ComponentType> second = ComponentType.class;
        Class<ComponentType> third = ComponentType.class;
        // Bindings are built inside out: seed 1 first, then indices 2, 3 and 4, each wrapped in
        // another ComponentType binding.
        RegistrationUtils.register(RegistrationUtils.bind(ComponentType.class, RegistrationUtils.withIndex(RegistrationUtils.bind(third, RegistrationUtils.withIndex(RegistrationUtils.bind(second, RegistrationUtils.withIndex(RegistrationUtils.bind(first, new ComponentSeed(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw RegistrationUtils.unsupported(obj);
    }
}
