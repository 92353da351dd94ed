/*
 * Stand-in for CameraX's PreviewView (CameraX is not served here and there is no camera): an empty
 * view that offers a surface provider; the stand-in camera draws no viewfinder into it.
 */
package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
