/*
 * A scoped coroutine that hands its outcome back to the wrapped continuation, after converting it
 * with ResultHelper.toResult.
 */
package unnamed;

public class ChannelDelegate extends AbstractCoroutine implements CallerFrame {
    public final Continuation continuation;

    public ChannelDelegate(Continuation continuation, ParentContext parentContext) {
        super(parentContext, true);
        this.continuation = continuation;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        Continuation continuation = this.continuation;
        if (continuation instanceof CallerFrame) {
            return (CallerFrame) continuation;
        }
        return null;
    }

    @Override
    public void afterResume(Object obj) {
        // Resumes the continuation in place, without going through interception.
        this.continuation.resumeWith(ResultHelper.toResult(obj));
    }

    @Override
    public final boolean isScoped() {
        return true;
    }

    @Override
    public void afterCompletion(Object obj) {
        // Completion goes through the intercepted continuation and a cancellable resume, so the
        // continuation's interceptor dispatches it instead of it running in place.
        DispatchHelper.resumeCancellable(IntrinsicsHelper.intercepted(this.continuation), ResultHelper.toResult(obj));
    }
}
