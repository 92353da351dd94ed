/*
 * Starts a two-argument suspending block and, if it finishes without suspending, passes its
 * outcome to the completion.
 */
package unnamed;

public abstract class CoroutineRunner {
    public static final Object startCoroutine(Completion completion, Completion intrinsicsType, TwoArgFunction block) {
        Object result;
        try {
            if (!(block instanceof ContinuationBase)) {
                result = LambdaStarter.startWrapped(block, intrinsicsType, completion);
            } else {
                // ContinuationBase blocks are called directly once ArityCheck accepts two
                // parameters; any other block goes through LambdaStarter.
                ArityCheck.check(2, block);
                result = block.invoke(intrinsicsType, completion);
            }
        } catch (Throwable th) {
            // A throw from the block becomes an ExceptionalResult, so it still passes through
            // completion.resumeWith.
            result = new ExceptionalResult(th, false);
        }
        Object finalResult = SuspendMarker.COROUTINE_SUSPENDED;
        if (result != finalResult) {
            Object k = completion.resumeWith(result);
            // PENDING returns the suspended marker; an ExceptionalResult has its cause rethrown
            // unchecked.
            if (k != SuspendState.PENDING) {
                if (k instanceof ExceptionalResult) {
                    throw CoroutineRunner.<RuntimeException>rethrowUnchecked(((ExceptionalResult) k).cause);
                }
                return SuspendState.unwrap(k);
            }
        }
        return finalResult;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
