/*
 * Shared do-nothing configuration: apply hands back its input, test accepts every updater, and
 * chaining with it yields the other configuration.
 */
package unnamed;

public final class IdentityModifier implements ScaleConfig {
    public static final IdentityModifier IDENTITY = new IdentityModifier();

    @Override
    public final Object apply(SuspendFunction2 suspendFunction2, Object obj) {
        return obj;
    }

    @Override
    public final ScaleConfig andThen(ScaleConfig scaleConfig) {
        // So IDENTITY.andThen(x) is x itself.
        return scaleConfig;
    }

    @Override
    public final String toString() {
        return "Modifier";
    }

    @Override
    public final boolean test(ButtonRowUpdater buttonRowUpdater) {
        return true;
    }
}
