/*
 * Keeps the local state of a suspended collectState call between resumptions. Resuming stores the
 * result, flags label and calls collectState again with this object as its continuation.
 */
package unnamed;

public final class SuspendCallContinuation extends ContinuationCallback {

    public Object result;
    public int label;
    public SuspendFunctions owner;
    public WorkScope scope;
    public ValueStream flow;
    public InputHolder value;
    public InputHolder stateHolder;

    public SuspendCallContinuation(CallerContinuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call for the state machine
        label |= Integer.MIN_VALUE;
        return SuspendFunctions.collectState(null, null, null, null, null, 0L, this);
    }
}
