/*
 * Holds the resume state for a suspended SuspendingOperations.execute call. Resuming stores the
 * result, sets label's sign bit, and re-enters execute with this state.
 */
package unnamed;

public final class SuspendFunctionState extends ContinuationHolder {
    public SuspendedValue savedValue;
    public Object result;
    public int label;

    public SuspendFunctionState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendingOperations.execute(null, this);
    }
}
