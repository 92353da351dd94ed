/*
 * Wraps a constrained high-speed camera capture session and keeps the typed reference, so unwrap
 * returns that session when asked for its class and defers to the base wrapper for any other
 * class.
 */
package unnamed;

import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.os.Handler;
import java.util.Objects;

public final class ConstrainedSessionWrapper extends CaptureSessionWrapper {
    public final CameraConstrainedHighSpeedCaptureSession constrainedSession;

    public ConstrainedSessionWrapper(SessionConfig config, CameraConstrainedHighSpeedCaptureSession session, SessionCallback callback, Handler handler) {
        // These requireNonNull calls are null checks: a null callback or handler fails before the base
        // constructor runs.
        super(config, session, Objects.requireNonNull(callback), Objects.requireNonNull(handler));
        this.constrainedSession = session;
    }

    @Override
    public final Object unwrap(s90 cls) {
        return cls.equals(p13.a(CameraConstrainedHighSpeedCaptureSession.class)) ? this.constrainedSession : super.unwrap(cls);
    }
}
