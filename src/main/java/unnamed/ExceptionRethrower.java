/*
 * Stateless action whose accept throws the throwable derived from its first argument and ignores
 * the second; loading the class also registers an exception factory binding for ThrowableType.
 */
package unnamed;

public final class ExceptionRethrower implements BiConsumerAction {
    public static final ExceptionRethrower INSTANCE = new ExceptionRethrower();

    @Override // unnamed.BiConsumerAction
    public final void accept(Object error, Object other) {
        throw ExceptionHelper.toThrowable(error);
    }

    static {
        ExceptionHelper.register(ExceptionHelper.bind(ThrowableType.class, new ExceptionFactory(1)));
    }
}
