/*
 * onResume records the result and sets the sign bit of label while keeping its lower bits. It then
 * calls suspendFunction with a null first argument and this runner, and returns whatever that call
 * returns.
 */
package unnamed;

/**
 * Continuation that re-invokes its suspend function when resumed.
 */
public final class SuspendingRunner extends ContinuationCallback {
    public ContinuationOwner owner;
    public Object result;
    public final TwoArgFunction suspendFunction;
    public int label;

    public SuspendingRunner(TwoArgFunction function, ContinuationRef continuation) {
        super(continuation);
        this.suspendFunction = function;
    }

    @Override
    public final Object onResume(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.suspendFunction.invoke(null, this);
    }
}
