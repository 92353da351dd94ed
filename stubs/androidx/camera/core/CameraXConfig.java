/*
 * Stand-in for CameraX's CameraXConfig (CameraX is not served here and there is no camera): the
 * configuration an app may provide; the stand-in camera needs none of it.
 */
package androidx.camera.core;

public final class CameraXConfig {
    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
