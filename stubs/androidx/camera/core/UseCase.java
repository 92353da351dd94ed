/*
 * Stand-in for CameraX's UseCase (CameraX is not served here and there is no camera): the common
 * type of the use cases that ProcessCameraProvider binds.
 */
package androidx.camera.core;

public abstract class UseCase {
}
