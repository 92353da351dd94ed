package unnamed;

/**
 * A singleton handler that throws its first argument, converted by ExceptionHelper.asThrowable,
 * and ignores the second argument.
 */
public final class ThrowingHandler3 implements BiConsumerAction {
   public static final ThrowingHandler3 INSTANCE = new ThrowingHandler3();

   @Override
   public final void handle(Object error, Object extra) {
      throw ExceptionHelper.asThrowable(error);
   }

   static {
      Class<Marker> first = Marker.class;
      Class<Marker> second = Marker.class;
      // This runs once at class load and installs an ExceptionHelper chain for Marker.
      ExceptionHelper.install(ExceptionHelper.forClass(Marker.class, ExceptionHelper.withIndex(ExceptionHelper.forClass(second, ExceptionHelper.withIndex(ExceptionHelper.forClass(first, new Builder(1)), 2)), 3)));

   }
}
