/*
 * Bridges the callback-based Android MeasurementManager to suspending calls. Each Impl method
 * wraps the caller's Continuation in a CancellableContinuationImpl and hands the platform call a
 * ContinuationCallback that resumes it. It then returns either the suspension marker or a
 * completed result. Registration calls map a completed result to Unit, while the status call
 * returns the value itself. Deletion runs a RepoTaskContinuation through SharedUtils.runScoped.
 * The public instance methods only forward to the static Impl methods, passing this.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.view.InputEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class MeasurementManagerFutures {

    @NonNull
    public final MeasurementManager measurementManager;

    public MeasurementManagerFutures(@NonNull MeasurementManager measurementManager) {
        this.measurementManager = measurementManager;
    }

    public static Object registerSourceImpl(MeasurementManagerFutures measurementManagerFutures, Uri uri, InputEvent inputEvent, Continuation continuation) {
        // initCancellability is called before the platform request starts, so the continuation is
        // ready for cancellation before any callback can resume it.
        CancellableContinuationImpl cont = new CancellableContinuationImpl(1, IntrinsicsJvm.intercepted(continuation));
        cont.initCancellability();
        // The ContinuationCallback is built around cont, so the platform's reply is what resumes
        // this call.
        measurementManagerFutures.measurementManager.registerSource(uri, inputEvent, new DirectExecutor(1), new ContinuationCallback(cont));
        // When the reply has not yet arrived, getResult yields COROUTINE_SUSPENDED, and that
        // marker is passed up so the caller suspends.
        Object result = cont.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        // A value that was already delivered is dropped in favour of Unit, because registration
        // gives the caller nothing to use.
        return Unit.INSTANCE;
    }

    public static Object registerTriggerImpl(MeasurementManagerFutures measurementManagerFutures, Uri uri, Continuation continuation) {
        CancellableContinuationImpl cont = new CancellableContinuationImpl(1, IntrinsicsJvm.intercepted(continuation));
        cont.initCancellability();
        measurementManagerFutures.measurementManager.registerTrigger(uri, new DirectExecutor(1), new ContinuationCallback(cont));
        Object result = cont.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object registerWebSourceImpl(MeasurementManagerFutures measurementManagerFutures, WebSourceParams webSourceParams, Continuation continuation) {
        new CancellableContinuationImpl(1, IntrinsicsJvm.intercepted(continuation)).initCancellability();
        MeasurementManager measurementManager = measurementManagerFutures.measurementManager;
        // Always fails with a NullPointerException.
        throw null;
    }

    public static Object registerWebTriggerImpl(MeasurementManagerFutures measurementManagerFutures, WebTriggerRequest webTriggerRequest, Continuation continuation) {
        new CancellableContinuationImpl(1, IntrinsicsJvm.intercepted(continuation)).initCancellability();
        MeasurementManager measurementManager = measurementManagerFutures.measurementManager;
        // Always fails with a NullPointerException.
        throw null;
    }

    public static Object registerWebRequestImpl(MeasurementManagerFutures measurementManagerFutures, WebRequest webRequest, Continuation continuation) {
        new CancellableContinuationImpl(1, IntrinsicsJvm.intercepted(continuation)).initCancellability();
        MeasurementManager measurementManager = measurementManagerFutures.measurementManager;
        // Always fails with a NullPointerException.
        throw null;
    }

    public static Object getMeasurementApiStatusImpl(MeasurementManagerFutures measurementManagerFutures, Continuation continuation) {
        CancellableContinuationImpl cont = new CancellableContinuationImpl(1, IntrinsicsJvm.intercepted(continuation));
        cont.initCancellability();
        measurementManagerFutures.measurementManager.getMeasurementApiStatus(new DirectExecutor(1), new ContinuationCallback(cont));
        // Unlike the register methods, this returns the continuation's result as it is, so a
        // completed call yields the status value instead of Unit.
        return cont.getResult();
    }

    public static Object deleteRegistrationsImpl(MeasurementManagerFutures measurementManagerFutures, DeletionRequest deletionRequest, Continuation continuation) {
        // runScoped runs a RepoTaskContinuation built with this instance under the caller's
        // continuation; a suspension marker is passed up and any completed result becomes Unit.
        Object it = SharedUtils.runScoped(new RepoTaskContinuation(measurementManagerFutures, null, 14), continuation);
        return it == CoroutineSingletons.COROUTINE_SUSPENDED ? it : Unit.INSTANCE;
    }

    @Nullable
    public Object registerWebSource(@NonNull WebSourceParams sourceParams, @NonNull Continuation continuation) {
        return registerWebSourceImpl(this, sourceParams, continuation);
    }

    @Nullable
    public Object getMeasurementApiStatus(@NonNull Continuation continuation) {
        return getMeasurementApiStatusImpl(this, continuation);
    }

    @Nullable
    public Object deleteRegistrations(@NonNull DeletionRequest deletionRequest, @NonNull Continuation continuation) {
        return deleteRegistrationsImpl(this, deletionRequest, continuation);
    }

    /**
     * Each public method returns either COROUTINE_SUSPENDED or a final value, which is why the
     * return type is a nullable Object.
     */
    @Nullable
    public Object registerSource(@NonNull Uri registrationUri, @Nullable InputEvent inputEvent, @NonNull Continuation continuation) {
        return registerSourceImpl(this, registrationUri, inputEvent, continuation);
    }

    @Nullable
    public Object registerTrigger(@NonNull Uri registrationUri, @NonNull Continuation continuation) {
        return registerTriggerImpl(this, registrationUri, continuation);
    }

    @Nullable
    public Object registerWebTrigger(@NonNull WebTriggerRequest webTriggerParams, @NonNull Continuation continuation) {
        return registerWebTriggerImpl(this, webTriggerParams, continuation);
    }

    @Nullable
    public Object registerWebRequest(@NonNull WebRequest request, @NonNull Continuation continuation) {
        return registerWebRequestImpl(this, request, continuation);
    }
}
