/*
 * Bridges a Choreographer frame to a continuation: the frame time goes to the producer, and the
 * outcome resumes the waiting caller.
 */
package unnamed;

import android.view.Choreographer;

/** Resumes {@code callback} with the result of {@code producer} for the next frame. */
public final class FrameProducer implements Choreographer.FrameCallback {
    public final ResultContinuation callback;
    public final Callback producer;

    public FrameProducer(ResultContinuation continuation, FrameClock clock, Callback frameCallback) {
        callback = continuation;
        producer = frameCallback;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        Object result;
        // Any throwable from the producer is wrapped in a FailureResult. resumeWith is therefore
        // called once for every frame, whether production succeeds or fails.
        try {
            result = producer.convert(frameTimeNanos);
        } catch (Throwable throwable) {
            result = new FailureResult(throwable);
        }
        callback.resumeWith(result);
    }
}
