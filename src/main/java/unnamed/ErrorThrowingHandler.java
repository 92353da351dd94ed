/*
 * Shared BiConsumerAction whose accept throws whatever ExceptionHelper.unsupported builds from its
 * first argument. Class loading registers a tagged MessageType binding with ExceptionHelper.
 */
package unnamed;

public final class ErrorThrowingHandler implements BiConsumerAction {
    public static final ErrorThrowingHandler instance = new ErrorThrowingHandler();

    static {
        ExceptionHelper.register(ExceptionHelper.bind(MessageType.class, ExceptionHelper.withTag(ExceptionHelper.bind(MessageType.class, new MessageFactory(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ExceptionHelper.unsupported(obj);
    }
}
