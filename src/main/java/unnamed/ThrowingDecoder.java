/*
 * Shared BiConsumerAction whose accept throws ExceptionHelper.unsupported for its first argument.
 * Its static block registers with ExceptionHelper a four-level nest of RecordType list bindings,
 * each wrapped with an index from 2 to 4.
 */
package unnamed;

public final class ThrowingDecoder implements BiConsumerAction {
    public static final ThrowingDecoder instance = new ThrowingDecoder();

    static {
        ExceptionHelper.register(ExceptionHelper.bindList(RecordType.class, ExceptionHelper.withIndex(ExceptionHelper.bindList(RecordType.class, ExceptionHelper.withIndex(ExceptionHelper.bindList(RecordType.class, ExceptionHelper.withIndex(ExceptionHelper.bindList(RecordType.class, new RecordFactory(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object t, Object obj) {
        throw ExceptionHelper.unsupported(t);
    }
}
