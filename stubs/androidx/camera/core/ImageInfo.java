/*
 * Stand-in for CameraX's ImageInfo (CameraX is not served here and there is no camera).
 */
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
