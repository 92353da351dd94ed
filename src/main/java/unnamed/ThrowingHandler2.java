/*
 * Shared handler whose fail always throws the unsupported exception built from its first argument;
 * loading the class registers a marker adapter with ExceptionHelper.
 */
package unnamed;

public final class ThrowingHandler2 implements BiConsumerAction {

    public static final ThrowingHandler2 INSTANCE = new ThrowingHandler2();

    static {
        ExceptionHelper.register(ExceptionHelper.bind(Marker.class, new MarkerAdapter(1)));
    }

    @Override
    public final void fail(Object node, Object node2) {
        throw ExceptionHelper.unsupported(node);
    }
}
