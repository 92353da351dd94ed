package unnamed;

public final class SuspendResume extends ContinuationCallback {
    public CoroutineScopeLike owner;
    public Object result;
    public int stateFlags;

    public SuspendResume(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // marks the continuation as resumed before re-entering the suspend call
        this.stateFlags |= Integer.MIN_VALUE;
        return SuspendTasks.await(null, this);
    }
}
