/*
 * Continuation that, when resumed, records the result and re-enters the owner's run method with
 * itself as the continuation, so the owner's code resumes from the state held in label.
 */
package unnamed;

public final class ResumingContinuation
        extends ContinuationCallback {
    public Object result;
    public int label;
    public final SuspendBlock owner;
    public SuspendBlock flowDelegate;

    public ResumingContinuation(SuspendBlock owner, ContinuationHandle completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
