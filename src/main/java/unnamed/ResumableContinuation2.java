/*
 * A continuation that stores the value it is resumed with and then hands itself back to its
 * dispatcher.
 */
package unnamed;

public final class ResumableContinuation2 extends aj0 {
    public final TaskDispatcher dispatcher;
    public ContextHolder contextHolder;
    public Object result;
    public int resultState;

    public ResumableContinuation2(TaskDispatcher dispatcher, aj0 callback) {
        super(callback);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object u(Object value) {
        this.result = value;
        // Sets the sign bit of resultState while keeping its other bits, before the dispatcher
        // sees this continuation.
        this.resultState |= Integer.MIN_VALUE;
        return this.dispatcher.dispatch(null, this);
    }
}
