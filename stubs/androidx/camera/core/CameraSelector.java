/*
 * Stand-in for CameraX's CameraSelector (CameraX is not served here and there is no camera): the
 * lens facing a binding asks for.
 */
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;
    public final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static final class Builder {
        private int lensFacing = -1;

        public Builder requireLensFacing(int lensFacing) {
            if (lensFacing == -1) {
                throw new IllegalArgumentException("The specified lens facing is invalid.");
            }
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
