/*
 * A context element registered under the exception-handler key, with an empty handleException
 * body.
 */
package unnamed;

public final class SupervisorJobImpl extends ContextElementBase implements ErrorHandler {
    private volatile Object _preHandler = this;

    public SupervisorJobImpl() {
        super(SharedObject.EXCEPTION_HANDLER_KEY);
    }

    @Override
    public final void handleException(ParentContext context, Throwable th) {
        // Exceptions are ignored.
    }
}
