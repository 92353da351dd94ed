/*
 * Registers, once at class initialization, a KeyedMessage binding nested three deep with indices 2
 * and 3 around a KeyedMessageParser(1), and exposes a shared handler whose accept always throws.
 */
package unnamed;

public final class ThrowingEntryConsumer implements ErrorHandler {

    public static final ThrowingEntryConsumer INSTANCE = new ThrowingEntryConsumer();

    static {
       RuntimeHelpers.install(RuntimeHelpers.bindClass(
          KeyedMessage.class,
          RuntimeHelpers.withIndex(
             RuntimeHelpers.bindClass(
                KeyedMessage.class,
                RuntimeHelpers.withIndex(
                   RuntimeHelpers.bindClass(KeyedMessage.class, new KeyedMessageParser(1)),
                   2 )),
             3 )));
    }

    @Override
    public final void accept(Object p0, Object p1) {
       throw RuntimeHelpers.unsupported(p0);
    }
 }
