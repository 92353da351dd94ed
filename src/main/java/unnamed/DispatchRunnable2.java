/*
 * A single Runnable that holds a one-byte kind code and two untyped operands. When run, it casts
 * the operands to the types that kind expects and performs one small action: camera or surface
 * teardown, surface setup for a processor, registry or listener updates, launching an intent
 * sender, finishing a job or completing a future. The constructor that takes a list and an
 * operation always fixes the kind at 18. The general constructor accepts any code, so the caller
 * must pair the code with operands of the matching types, or run() throws ClassCastException. The
 * fields are final, so an instance can be posted to an executor and run later on another thread.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.IntentSender;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.os.StrictMode;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable2 implements Runnable {
    // Selects which action run() performs.
    public final byte kind;
    /**
     * First operand, whose type depends on kind: for example, the camera object for code 11 or the
     * Callable for code 22.
     */
    public final Object subject;
    /**
     * Second operand, often a callback or request. It may be null only where a branch checks for
     * it, as with the second handle in code 25.
     */
    public final Object argument;

    /**
     * Always selects code 18, which removes operation from operations and applies its state to its
     * view. The third argument is not stored.
     */
    public DispatchRunnable2(ArrayList operations, vk3 operation, cr0 ignored) {
        this.kind = 18;
        this.subject = operations;
        this.argument = operation;
    }

    /**
     * The opcode is stored as given and chooses the run() branch. Any code without its own case,
     * including negative ones, reaches the default branch.
     */
    public DispatchRunnable2(Object target, Object argument, byte opcode) {
        this.kind = opcode;
        this.subject = target;
        this.argument = argument;
    }

    /**
     * Used by code 11. The getAndSet on the AtomicBoolean lets only the first call stop the pieces
     * held by camera.g, and later calls skip straight to the executor step. It resets the tracker,
     * cancels the presence source's job and closes the lazily held value, then shuts down the
     * camera executor, quits camera.f and calls callback.a(null).
     */
    private final void shutdown() {
        t50 camera = (t50) subject;
        ny callback = (ny) argument;
        dp nodeChildLink = camera.g;
        if (!((AtomicBoolean) nodeChildLink.k).getAndSet(true)) {
            s10 tracker = (s10) nodeChildLink.f;
            tracker.getClass();
            tracker.f = false;
            // The tracker's fields are reset together under tracker.b, so a thread holding that
            // lock never sees them half cleared.
            synchronized (tracker.b) {
                tracker.c = null;
                tracker.e = false;
                tracker.d.clear();
            }
            v14 presenceSource = (v14) nodeChildLink.g;
            presenceSource.getClass();
            Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
            // compareAndSet lets only one caller cancel the job, even if two stop the flow at
            // once. The reference is nulled only in that case.
            if (presenceSource.Y.compareAndSet(true, false)) {
                at1 job = (nl3) presenceSource.k0;
                if (job != null) {
                    job.h(null);
                }
                presenceSource.k0 = null;
            }
            wr3 lazy = (wr3) nodeChildLink.b;
            // getValue() is reached only when lazy.a() returns true. Otherwise the close step is
            // skipped entirely.
            if (lazy.a()) {
                k30 value = (k30) lazy.getValue();
                synchronized (value.c) {
                    // The flag d is checked and set under value.c, so a second close of the same
                    // value throws IllegalStateException instead of calling b() twice.
                    if (value.d) {
                        throw new IllegalStateException("Check failed.");
                    }
                    ((p30) value.a.e.get()).b();
                    value.d = true;
                }
            }
        }
        // When camera.f is null, both the executor shutdown and the quit are skipped.
        if (camera.f != null) {
            Executor executor = camera.d;
            if (executor instanceof z10) {
                z10 cameraExecutor = (z10) executor;
                // The isShutdown check and shutdown run under cameraExecutor.X, so concurrent
                // callers do not interleave them.
                synchronized (cameraExecutor.X) {
                    if (!cameraExecutor.Y.isShutdown()) {
                        cameraExecutor.Y.shutdown();
                    }
                }
            }
            camera.f.quit();
        }
        // Reached on every path, including when the one-time block was skipped, so the callback is
        // always completed.
        callback.a(null);
    }

    /**
     * Used by code 21. If captureConfig.e.get() returns, it logs the termination with the
     * decremented static counter m and the current value of l. If get() throws, it logs the stack
     * trace string passed as argument and rethrows as IllegalArgumentException.
     */
    private final void reportTermination() {
        or0 captureConfig = (or0) subject;
        String stackTraceString = (String) argument;
        try {
            captureConfig.e.get();
            captureConfig.e(or0.m.decrementAndGet(), or0.l.get(), "Surface terminated");
        } catch (Exception e) {
            f85.b("DeferrableSurface", "Unexpected surface termination for " + captureConfig + "\nStack Trace:\n" + stackTraceString);
            // The closed flag c and use count b are read under captureConfig.a, so the message
            // reports one consistent snapshot.
            synchronized (captureConfig.a) {
                Object[] args = new Object[3];
                Boolean closed = captureConfig.c;
                int useCount = captureConfig.b;
                args[0] = captureConfig;
                args[1] = closed;
                args[2] = Integer.valueOf(useCount);
                String format = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", args);
                throw new IllegalArgumentException(format, e);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                n8.b((q8) this.subject, (LongSparseArray) this.argument);
                return;
            case 1:
                w76 work = (w76) this.subject;
                ((im1) this.argument).g(work);
                return;
            case 2:
                tg tracker = (tg) this.subject;
                Runnable runnable = (Runnable) this.argument;
                // Code 2: tracker.a() sits in finally, so it runs even when the wrapped runnable
                // throws.
                try {
                    runnable.run();
                } finally {
                    tracker.a();
                }
                return;
            case 3:
                CalibrationWizardActivity activity = (CalibrationWizardActivity) this.subject;
                IntentSender intentSender = (IntentSender) this.argument;
                int i = CalibrationWizardActivity.DEFAULT_ZERO;
                // Code 3: a launch failure is logged, and it is reported as ASSOCIATION_FAILED
                // only while the weight display exists and is in an AssociationStep state. Other
                // states ignore it.
                try {
                    activity.resultLauncher.c(new wq1(intentSender, null, 0, 0));
                } catch (Exception e) {
                    Log.w("CalibrationWizard", "Could not launch companion association", e);
                    BluetoothRecoveryController weightDisplay = activity.weightDisplay;
                    if (weightDisplay != null && weightDisplay.state instanceof AssociationStep) {
                        weightDisplay.reportFailure(RecoveryFailure.ASSOCIATION_FAILED);
                    }
                }
                return;
            case 4:
                int i2 = CalibrationWizardActivity.DEFAULT_ZERO;
                ((CalibrationWizardActivity) this.subject).sessionState.setValue((CalibrationSessionState) this.argument);
                return;
            case 5:
                i50 captureCallback = (i50) this.subject;
                // Code 5 forwards an abort for the given session to the wrapped callback, with
                // sequence id -1.
                captureCallback.a.onCaptureSequenceAborted((CameraCaptureSession) this.argument, -1);
                return;
            case 6:
                // Code 6: for each removed entry, every key in registry.g whose a field equals the
                // removed entry's a is dropped, not only the identical key.
                v30 owner = (v30) this.subject;
                Set removedSet = (Set) this.argument;
                wi registry = owner.a;
                x06.b();
                synchronized (registry.a) {
                    for (q20 removed : (Set<q20>) removedSet) {
                        Iterable iterable = (Iterable) ((HashMap) registry.g).keySet();
                        // Matches are collected first and removed in a second loop, because
                        // removing from the HashMap while iterating its key set would throw
                        // ConcurrentModificationException.
                        ArrayList matches = new ArrayList();
                        for (Object candidate : iterable) {
                            if (((q20) candidate).a.equals(removed.a)) {
                                matches.add(candidate);
                            }
                        }
                        for (Object match : matches) {
                            ((HashMap) registry.g).remove((q20) match);
                        }
                    }
                }
                return;
            case 7:
                w20 camera = (w20) this.subject;
                fi2 observer = (fi2) this.argument;
                camera.m().c().e(observer);
                return;
            case 8:
                r20 cameraControl = (u20) this.subject;
                u30 config = (u30) this.argument;
                cameraControl.c().d(config);
                return;
            case 9:
                c40 repository = (c40) this.subject;
                w20 released = (w20) this.argument;
                // Code 9: removing the last camera completes repository.e with null and clears e
                // and d. The getClass() call means e must be non-null at that moment.
                synchronized (repository.a) {
                    repository.c.remove(released);
                    if (repository.c.isEmpty()) {
                        repository.e.getClass();
                        repository.e.a(null);
                        repository.e = null;
                        repository.d = null;
                    }
                }
                return;
            case 10:
                ((wh0) this.subject).accept((cn) this.argument);
                return;
            case 11:
                shutdown();
                return;
            case 12:
                ((c33) this.subject).D((d33) this.argument);
                return;
            case 13:
                jg dispatcher = (jg) this.subject;
                xi2 onBackPressedCallback = (xi2) this.argument;
                // Code 13 wraps the callback together with the dispatcher in a jd0 and hands it to
                // dispatcher.X.
                dispatcher.X.a(new jd0(onBackPressedCallback, dispatcher));
                return;
            case 14:
                cl2 optional = (cl2) this.subject;
                gx2 provider = (gx2) this.argument;
                // Code 14: the provider is installed only while b still holds the sentinel cl2.d.
                // The handler is swapped out under the lock and called outside it. A later call
                // finds b replaced and goes to gv2.h instead.
                if (optional.b == cl2.d) {
                    pr0 handler;
                    synchronized (optional) {
                        handler = optional.a;
                        optional.a = null;
                        optional.b = provider;
                    }
                    handler.b(provider);
                    return;
                }
                gv2.h("provide() can be called only once.");
                return;
            case 15:
                fz1 lazySet = (fz1) this.subject;
                gx2 setProvider = (gx2) this.argument;
                // Code 15: while b is null, providers are queued in a. Otherwise each provider's
                // value is fetched and added to b at once. The lock keeps the null check and the
                // add consistent.
                synchronized (lazySet) {
                    if (lazySet.b == null) {
                        lazySet.a.add(setProvider);
                    } else {
                        lazySet.b.add(setProvider.get());
                    }
                }
                return;
            case 16:
                cl0 store = (cl0) this.subject;
                String key = (String) this.argument;
                // Code 16 stores Boolean.FALSE under the given key.
                store.b(key, Boolean.FALSE);
                return;
            case 17:
                cn0 factory = (cn0) this.subject;
                Runnable command = (Runnable) this.argument;
                // Code 17 applies the factory's thread priority and, when present, its StrictMode
                // policy before running the command. Both stay in effect on that thread
                // afterwards.
                android.os.Process.setThreadPriority(factory.c);
                StrictMode.ThreadPolicy threadPolicy = factory.d;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                command.run();
                return;
            case 18:
                ArrayList operations = (ArrayList) this.subject;
                vk3 operation = (vk3) this.argument;
                // contains() lets a second run for the same operation do nothing, so dt0.a is
                // applied at most once per list entry.
                if (operations.contains(operation)) {
                    operations.remove(operation);
                    View view = operation.c.G0;
                    int state = operation.a;
                    view.getClass();
                    dt0.a(view, state);
                }
                return;
            case 19:
                fr0 processor = (fr0) this.subject;
                jq3 output = (jq3) this.argument;
                // Code 19 gets a surface from the output, bound to executor c with a g50 of
                // variant 1. It hands the surface to renderer a and records it in h, keyed by the
                // output.
                Surface surface = output.h(processor.c, new g50(processor, output, (byte) 1));
                processor.a.g(surface);
                processor.h.put(output, surface);
                return;
            case 20:
                fr0 processor2 = (fr0) this.subject;
                rq3 request = (rq3) this.argument;
                // Code 20 increments the request counter i, runs the xe1 calls on the renderer's a
                // and c, and then wraps a new SurfaceTexture on texture m in a Surface.
                processor2.i++;
                pj2 renderer = processor2.a;
                xe1.d(renderer.a, true);
                xe1.c(renderer.c);
                SurfaceTexture surfaceTexture = new SurfaceTexture(renderer.m);
                Size size = request.b;
                // The buffer takes the request's size, so a 1280x720 request gives a 1280x720
                // buffer.
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface2 = new Surface(surfaceTexture);
                aj1 glExecutor = processor2.c;
                // The request receives the y60 callback before the surface, and the frame listener
                // on handler d is attached last.
                request.b(glExecutor, new y60(processor2, request, (byte) 3));
                request.a(surface2, glExecutor, new er0(processor2, request, surfaceTexture, surface2));
                surfaceTexture.setOnFrameAvailableListener(processor2, processor2.d);
                return;
            case 21:
                reportTermination();
                return;
            case 22:
                Callable callable = (Callable) this.subject;
                // Code 22 completes the future with the callable's result, or with whatever
                // Exception it throws, checked or unchecked.
                i1 future = (is0) ((z53) this.argument).Y;
                try {
                    future.j(callable.call());
                } catch (Exception e) {
                    future.k(e);
                }
                return;
            case 23:
                ry0 dualProcessor = (ry0) this.subject;
                rq3 request2 = (rq3) this.argument;
                // Code 23: request2.e selects texture n or o. The primary texture is kept in i
                // with no frame listener. The secondary one is kept in j and gets the listener on
                // d.
                dualProcessor.e++;
                py0 renderer2 = dualProcessor.a;
                boolean primary = request2.e;
                Size size2 = request2.b;
                xe1.d(renderer2.a, true);
                xe1.c(renderer2.c);
                int textureId = primary ? renderer2.n : renderer2.o;
                SurfaceTexture surfaceTexture2 = new SurfaceTexture(textureId);
                surfaceTexture2.setDefaultBufferSize(size2.getWidth(), size2.getHeight());
                Surface surface3 = new Surface(surfaceTexture2);
                request2.a(surface3, dualProcessor.c, new qy0(dualProcessor, surfaceTexture2, surface3));
                if (primary) {
                    dualProcessor.i = surfaceTexture2;
                    return;
                } else {
                    dualProcessor.j = surfaceTexture2;
                    surfaceTexture2.setOnFrameAvailableListener(dualProcessor, dualProcessor.d);
                    return;
                }
            case 24:
                ry0 dualProcessor2 = (ry0) this.subject;
                jq3 output2 = (jq3) this.argument;
                // Code 24 mirrors code 19 for the dual processor, using g50 variant 2.
                Surface surface4 = output2.h(dualProcessor2.c, new g50(dualProcessor2, output2, (byte) 2));
                dualProcessor2.a.g(surface4);
                dualProcessor2.h.put(output2, surface4);
                return;
            case 25:
                z63 firstHandle = (z63) this.subject;
                z63 secondHandle = (z63) this.argument;
                // Code 25: the first handle must be non-null, and the second is closed only if
                // present.
                firstHandle.c();
                if (secondHandle != null) {
                    secondHandle.c();
                }
                return;
            case 26:
                JobService service = (JobInfoSchedulerService) this.subject;
                JobParameters parameters = (JobParameters) this.argument;
                int i4 = JobInfoSchedulerService.X;
                // Code 26 reports the job finished with wantsReschedule false.
                service.jobFinished(parameters, false);
                return;
            case 27:
                z53 holder = (z53) this.subject;
                v41 component = (v41) this.argument;
                Set collected = new HashSet();
                if (holder != null) {
                    collected.addAll((LinkedHashSet) holder.Y);
                }
                ((q60) component.i0).getClass();
                return;
            case 28:
                zi source = (zi) this.subject;
                bi2 sink = (bi2) this.argument;
                // Code 28 forwards the current shared value's a to the sink, and sends nothing
                // when c() returns null.
                e32 shared = (e32) ((ud2) source.Z).c();
                if (shared != null) {
                    sink.a(shared.a);
                }
                return;
            default:
                // Default: the entry's key is the listener. getClass() makes a null value throw
                // before the listener is called.
                Map.Entry entry = (Map.Entry) this.subject;
                e32 entryValue = (e32) this.argument;
                bi2 listener = (bi2) entry.getKey();
                entryValue.getClass();
                listener.a(entryValue.a);
                return;
        }
    }
}
