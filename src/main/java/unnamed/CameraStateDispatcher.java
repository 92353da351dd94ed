/*
 * Fans out each camera device state event (opened, disconnected, error, closed) to every
 * StateCallback in the registry's list, in list order, so several listeners can share one camera.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import java.util.List;

/**
 * Forwards [android.hardware.camera2.CameraDevice.StateCallback] events to multiple callbacks
 * via [CallbackRegistry].
 */
public final class CameraStateDispatcher extends CameraDevice.StateCallback {

    /**
     * Its list is cast to a list of StateCallback and walked on every event, so it must be set
     * before the camera reports anything.
     */
    public CallbackRegistry callbacks;

    @Override
    public final void onClosed(CameraDevice camera) {
        // Throws NullPointerException for a null camera before any child callback runs; the same
        // guard opens every handler below.
        camera.getClass();
        for (CameraDevice.StateCallback childCallback : (List<CameraDevice.StateCallback>) this.callbacks.list) {
            childCallback.onClosed(camera);
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        camera.getClass();
        for (CameraDevice.StateCallback childCallback : (List<CameraDevice.StateCallback>) this.callbacks.list) {
            childCallback.onDisconnected(camera);
        }
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        camera.getClass();
        for (CameraDevice.StateCallback childCallback : (List<CameraDevice.StateCallback>) this.callbacks.list) {
            childCallback.onError(camera, error);
        }
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        camera.getClass();
        for (CameraDevice.StateCallback childCallback : (List<CameraDevice.StateCallback>) this.callbacks.list) {
            childCallback.onOpened(camera);
        }
    }
}
