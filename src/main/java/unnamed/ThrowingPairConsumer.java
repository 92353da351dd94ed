/*
 * Shared error handler whose accept always throws what RuntimeHelpers.unsupported builds from the
 * first argument. Loading the class also installs a three-level StoredMessage binding.
 */
package unnamed;

public final class ThrowingPairConsumer implements ErrorHandler {

    public static final ThrowingPairConsumer INSTANCE = new ThrowingPairConsumer();

    static {
           Class innerClass = StoredMessage.class;
           Class middleClass = StoredMessage.class;
       // All three levels bind StoredMessage, with order 2 and then order 3 wrapped around a
       // StoredMessageParser(1).
       RuntimeHelpers.install(RuntimeHelpers.bindType(
          StoredMessage.class,
          RuntimeHelpers.withOrder(
             RuntimeHelpers.bindType(
                middleClass,
                RuntimeHelpers.withOrder(
                   RuntimeHelpers.bindType(innerClass, new StoredMessageParser(1)),
                   2 )),
             3 )));
    }

    @Override
    public final void accept(Object p0, Object p1) {
       throw RuntimeHelpers.unsupported(p0);
    }
 }
