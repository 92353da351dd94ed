/*
 * Stand-in for CameraX's Preview (CameraX is not served here and there is no camera): keeps the
 * surface provider it is given; the stand-in camera draws no viewfinder.
 */
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Where the viewfinder frames go (a PreviewView's). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Builder setTargetName(String targetName) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
