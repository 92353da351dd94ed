/*
 * Continuation that records the resumed value, sets the sign bit of its flags, and hands itself to
 * z46.a.
 */
package unnamed;

public final class ResultContinuation extends aj0 {
    public Object result;
    public int suspendFlags;
    public Throwable failure;

    public ResultContinuation(yi0 continuation) {
        super(continuation);
    }

    @Override
    public final Object u(Object attempt) {
        result = attempt;
        suspendFlags |= Integer.MIN_VALUE;
        return z46.a(null, null, null, this);
    }
}
