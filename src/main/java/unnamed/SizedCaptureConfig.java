/*
 * CaptureConfig built from an image format and a Size, both passed unchanged to the superclass.
 */
package unnamed;

import android.util.Size;

public final class SizedCaptureConfig extends CaptureConfig {

    public SizedCaptureConfig(int format, Size size) {
        super(format, size);
    }
}
