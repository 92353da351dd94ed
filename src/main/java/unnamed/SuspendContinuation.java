/*
 * Saves the resume value and re-enters SuspendTarget.perform, so the suspending call continues
 * from the state held in this continuation.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationCallback {
    public TargetState L$0;
    public TargetScope L$1;
    public float F$0;
    public int label;
    public Object result;
    public final SuspendTarget this$0;

    public SuspendContinuation(SuspendTarget target, ContinuationCallback continuationCallback) {
        super(continuationCallback);
        this.this$0 = target;
    }

    @Override // unnamed.ContinuationCallback
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // Only this object carries result and label into perform; the other arguments passed are
        // null and zero.
        return this.this$0.perform(null, null, 0, 0, this);
    }
}
