/*
 * Forwards camera calls from e10 to the injected flashControl, cameraControl and session. The c, d
 * and e methods work on the options object Z held by session.a, always under that object's lock X.
 * c hands back a copy of the current options, d merges new options into them, and e replaces them
 * with an empty wz(0). After changing the options, d and e schedule an update through
 * session.a.a(session.d, true) and pass the resulting future to f35.e. f sets a value on
 * cameraControl and then tells flashControl whether that value was 0 or 1.
 */
package unnamed;

import java.util.Set;

public final class CaptureSessionController implements e10 {
    public final sy session;
    public final s51 cameraControl;
    public final ne4 flashControl;

    public CaptureSessionController(a30 context, t11 dispatchers, s51 cameraControl, z71 torchControl, pk3 focusMeteringControl, hx3 zoomControl, l52 exposureControl, ke4 captureControl, ne4 flashControl, sy session, z24 metadataController, d34 videoRecordingToggle, g54 audioController) {
        this.cameraControl = cameraControl;
        this.flashControl = flashControl;
        this.session = session;
    }

    @Override
    public final void a() {
        this.flashControl.a();
    }

    @Override
    public final void b(wb3 config) {
        this.flashControl.b(config);
    }

    @Override
    public final yf0 c() {
        // Reads under the same X lock that d and e use when writing, so the copy never sees a
        // half-applied merge.
        ty configManager = this.session.a;
        synchronized (configManager.X) {
            yf0 listener = configManager.Z.a();
            wz builder = new wz(2);
            // The live options are copied through a fresh wz(2) builder and pk2.n, so the returned
            // wf1 is built from builder.Y rather than wrapping Z directly.
            listener.h(new p60(0, builder, listener));
            yf0 options = pk2.n(builder.Y);
            wf1 instance = new wf1(options);
            return instance;
        }
    }

    @Override
    public final void d(yf0 options) {
        sy session = this.session;
        // The incoming options are first normalized through a wz(2) builder, the same way c builds
        // its copy, before any key is merged.
        wz builder = new wz(2);
        options.h(new p60(0, builder, options));
        yf0 options2 = pk2.n(builder.Y);
        ty configManager = session.a;
        synchronized (configManager.X) {
            // Each key is written while holding configManager.X, so a concurrent c() sees the
            // merge either fully applied or not at all.
            for (mn key : (Set<mn>) options2.d()) {
                configManager.Z.Y.t(key, xf0.ALWAYS_OVERRIDE, options2.e(key));
            }
        }
        // Schedules the session update and hands the resulting future to f35.
        rs1 executor = session.a.a(session.d, true);
        // Wires completer and future to each other: completer.b holds the future, and completer.a
        // starts as xj0.class and becomes the label string only after N accepts the task.
        fy completer = new fy();
        completer.c = new o23();
        iy future = new iy(completer);
        completer.b = future;
        completer.a = xj0.class;
        try {
            executor.N(new m(10, completer, executor));
            completer.a = "addCaptureRequestOptions";
        } catch (Exception e) {
            // If N throws, the exception is delivered through future.b instead of propagating, so
            // callers always receive a future.
            future.b(e);
        }
        f35.e(future);
    }

    @Override
    public final void e() {
        sy session = this.session;
        ty configManager = session.a;
        synchronized (configManager.X) {
            // Discards every option merged by d, leaving Z as a new wz(0) before the update is
            // scheduled.
            configManager.Z = new wz(0);
        }
        // Same scheduling and completer wiring as in d; only the label string differs.
        rs1 executor = session.a.a(session.d, true);
        fy completer = new fy();
        completer.c = new o23();
        iy future = new iy(completer);
        completer.b = future;
        completer.a = xj0.class;
        try {
            executor.N(new m(10, completer, executor));
            completer.a = "clearCaptureRequestOptions";
        } catch (Exception e) {
            future.b(e);
        }
        f35.e(future);
    }

    @Override
    public final void f(int i) {
        s51 control = this.cameraControl;
        // The flag passed on is true only for i equal to 0 or 1, so for example i = 2 passes
        // false.
        control.c(i, true);
        this.flashControl.c(i == 1 || i == 0);
    }

    @Override
    public final void g(gl1 callback) {
        s51 control = this.cameraControl;
        // getClass() throws NullPointerException when cameraControl is null, and that is the only
        // effect of this method.
        control.getClass();
    }
}
