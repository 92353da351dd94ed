/*
 * Acts as a session listener that keeps a camera control in step with the current capture session.
 * bindSession stores the session and, when it is not null, re-registers the control in the
 * registry with the configured options and then applies the session to the control. reset works
 * the other way: it fails both pending completers under the control's lock, then removes the
 * control from the registry.
 */
package unnamed;

/**
 * Binds a capture session to the camera control and releases the control on reset.
 */
public final class CameraSessionCallback implements SessionListener {
    public final ControlRegistry observer;
    public final CameraControlState cameraControl;

    public CaptureSession session;
    public final CameraSettings cameraConfig;

    public CameraSessionCallback(CameraControlState camerax, CameraSettings config, ControlRegistry callback) {
        this.cameraControl = camerax;
        this.cameraConfig = config;
        this.observer = callback;
    }

    @Override
    public final void bindSession(CaptureSession camera2Session) {
        this.session = camera2Session;
        // A null session only clears the stored field; the registry and the control are left
        // untouched.
        if (camera2Session != null) {
            // Unregistering before registering means each non-null session leaves the control
            // registered with the current cameraConfig.options rather than whatever options an
            // earlier bind used.
            this.observer.unregister(this.cameraControl);
            this.observer.register(this.cameraControl, this.cameraConfig.options);
            this.cameraControl.applySession(camera2Session, false);
        }
    }

    @Override
    public final void reset() {
        CameraControlState control = this.cameraControl;
        // Each completer is read and cleared inside the lock before it is failed, so a second
        // reset finds null and cannot fail the same completer again.
        synchronized (control.lock) {
            PendingCompleter request = control.pendingRequest;
            if (request != null) {
                control.pendingRequest = null;
                request.fail(new ControlInactiveException("The camera control has became inactive.", (byte) 0));
            }
            PendingCompleter update = control.pendingUpdate;
            if (update != null) {
                control.pendingUpdate = null;
                update.fail(new ControlInactiveException("The camera control has became inactive.", (byte) 0));
            }
        }
        // Unregistering runs after the lock is released, once both pending completers have been
        // failed.
        this.observer.unregister(this.cameraControl);
    }
}
