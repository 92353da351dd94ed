/*
 * Shared error handler that never completes normally: accept throws whatever
 * RuntimeHelpers.unsupported returns for the first argument and ignores the second.
 */
package unnamed;

public final class ThrowingFunctionConsumer implements ErrorHandler {

    public static final ThrowingFunctionConsumer INSTANCE = new ThrowingFunctionConsumer();

    static {
           Class innerClass = StoredMessage.class;
           Class middleClass = StoredMessage.class;
       // Runs once at class initialization, after INSTANCE is created. StoredMessageParser(1) is
       // bound to StoredMessage and then wrapped with order 2 and order 3.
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
