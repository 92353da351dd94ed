/*
 * An encoder whose accept never writes anything: every call throws the exception ExceptionHelper
 * builds from the first argument, and the second argument is ignored.
 */
package unnamed;

public final class ThrowingEncoder implements BiConsumerAction {
    public static final ThrowingEncoder INSTANCE;

    static {
        ThrowingEncoder encoder = new ThrowingEncoder();
        INSTANCE = encoder;
        ExceptionHelper.build(ExceptionHelper.entry(ThrowableType.class, ExceptionHelper.withIndex(ExceptionHelper.entry(ThrowableType.class, new ExceptionFactory(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ExceptionHelper.newException(obj);
    }
}
