/*
 * Runs one small deferred action chosen by kind, on whichever thread executes the runnable; first
 * and second are cast per kind to the two operands. The actions cover listener registration,
 * surface release, request posting and cancellation, high-priority uploads, typeface delivery,
 * scope cancellation, and session attachment. Several kinds pair their work with a latch, signal
 * or thread-local that is released in finally, so waiting threads are unblocked even when the work
 * throws. Kind 12 is posted by VersionSyncContinuation to hand a message to WeightActivity.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.view.Surface;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredActionRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        Object obj = this.first;
        Object obj2 = this.second;
        // str stays null unless kind 12 receives a non-blank string.
        String str = null;
        switch (this.kind) {
            case 0:
                RegisteredListener registeredListener = (RegisteredListener) obj;
                ((ListenerRegistry) obj2).register(registeredListener);
                break;
            case 1:
                Surface surface = (Surface) obj;
                SurfaceTexture surfaceTexture = (SurfaceTexture) obj2;
                // The Surface is released before the SurfaceTexture it was built on.
                surface.release();
                surfaceTexture.release();
                break;
            case 2:
                ((RequestQueue) obj).post((PendingRequest) obj2);
                break;
            case 3:
                OwnerRef ownerRef = (OwnerRef) obj;
                PendingRequest pendingRequest = (PendingRequest) obj2;
                ((RequestOwner) ownerRef.owner).requestQueue.post(pendingRequest);
                break;
            case 4:
                PriorityUploadTask uploadTask = (PriorityUploadTask) obj;
                CountDownLatch countDownLatch = (CountDownLatch) obj2;
                // The upload context is copied with HIGHEST priority. Any exception is swallowed,
                // so countDown still runs and a thread waiting on the latch is released.
                try {
                    UploadDestination destination = uploadTask.destination;
                    UploadContext uploadContext = destination.context.withPriority(Priority.HIGHEST);
                    UploadRuntime.getInstance().uploader.upload(uploadContext, 1);
                } catch (Exception unused) {
                }
                countDownLatch.countDown();
                break;
            case 5:
                ((TypefaceCallback) obj).onTypefaceRetrieved((Typeface) obj2);
                break;
            case 6:
                ResultPayload resultPayload = (ResultPayload) obj;
                ((ResultConsumer) ((AtomicReference) obj2).get()).accept(new WrappedResult(resultPayload));
                break;
            case 7:
                RequestTracker requestTracker = (RequestTracker) obj;
                PendingRequest pendingRequest2 = (PendingRequest) obj2;
                PendingRequest currentRequest = requestTracker.currentRequest;
                // The current request and callback are cleared only when the finished request is
                // that exact instance, so a newer request stays in place. Any pending cancellation
                // is cancelled either way.
                if (currentRequest != null && currentRequest == pendingRequest2) {
                    requestTracker.currentRequest = null;
                    requestTracker.currentCallback = null;
                }
                Cancellable cancellable = requestTracker.pendingCancellation;
                if (cancellable != null) {
                    cancellable.cancel();
                    requestTracker.pendingCancellation = null;
                }
                break;
            case 8:
                ValueHolder valueHolder = (ValueHolder) obj;
                ValueHolder valueHolder2 = (ValueHolder) obj2;
                // Both held scopes are cancelled, each with a null cause.
                SpinnerUtils.cancelScope((CoroutineScope) valueHolder.value, null);
                SpinnerUtils.cancelScope((CoroutineScope) valueHolder2.value, null);
                break;
            case 9:
                BackgroundTask backgroundTask = (BackgroundTask) obj;
                CountDownLatch countDownLatch2 = (CountDownLatch) obj2;
                // The break inside try still runs the finally block, so the latch is counted down
                // whether the task returns or throws.
                try {
                    backgroundTask.run();
                    break;
                } finally {
                    countDownLatch2.countDown();
                }
            case 10:
                Runnable runnable = (Runnable) obj;
                CompletionSignal completionSignal = (CompletionSignal) obj2;
                try {
                    runnable.run();
                    break;
                } finally {
                    completionSignal.signal();
                }
            case 11:
                GuardedExecutor guardedExecutor = (GuardedExecutor) obj;
                Runnable runnable2 = (Runnable) obj2;
                // While the runnable runs, the executor's thread-local flag reads TRUE on this
                // thread. remove() in finally clears it even if the runnable throws.
                ThreadLocal tlocal = guardedExecutor.runningFlag;
                tlocal.set(Boolean.TRUE);
                try {
                    runnable2.run();
                    break;
                } finally {
                    tlocal.remove();
                }
            case 12:
                WeightActivity weightActivity = (WeightActivity) obj;
                String str2 = (String) obj2;
                int defaultValue = WeightActivity.defaultValue;
                // A blank string, such as one made only of spaces, is stored as a null
                // pendingMessage.
                if (!StringUtils.isBlank(str2)) {
                    str = str2;
                }
                weightActivity.pendingMessage = str;
                // The loading state turns TRUE only after pendingMessage is stored.
                weightActivity.loadingState.setValue(Boolean.TRUE);
                break;
            default:
                SessionOwner sessionOwner = (SessionOwner) obj;
                SessionHandle sessionHandle = (SessionHandle) obj2;
                // A closed owner ignores the handle. Otherwise the handle is stored first and then
                // attached back to the owner.
                if (!sessionOwner.closed) {
                    sessionOwner.session = sessionHandle;
                    sessionHandle.attach(sessionOwner);
                }
                break;
        }
    }
}
