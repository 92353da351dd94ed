package unnamed;

public final class WeightScanContinuation extends ContinuationHolder {
    public Object result;
    public int suspendFlags;
    public DeviceHandle device;
    public SessionHandle session;
    public RepositoryHandle repository;

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // Sets the sign bit of the state flags before re-entering the suspend call
        this.suspendFlags |= Integer.MIN_VALUE;
        return SuspendHelpers.execute(null, null, null, null, this);
    }

    public WeightScanContinuation(Continuation completion) {
        super(completion);
    }
}
