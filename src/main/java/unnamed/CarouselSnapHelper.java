/*
 * Smooth scroller with two behaviors picked by the constructor. Mode 0, set by the
 * CarouselLayoutManager constructor, reports no movement on either axis and no scroll vector. Mode
 * 1 keeps the base class distances and vector but uses its own density-based speed.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSnapHelper extends SmoothScrollerBase {
    /**
     * Only 0 and 1 are assigned; the default branches of every override defer to the base class.
     */
    public final byte mode;

    public CarouselSnapHelper(Context context) {
        this.mode = (byte)1;
        super(context);
    }

    public CarouselSnapHelper(CarouselLayoutManager carouselLayoutManager, Context context) {
        this.mode = (byte)0;
        super(context);
    }

    @Override
    public final int dxToMakeVisible(View view, int snapPreference) {
        switch (this.mode) {
            default: {
                return super.dxToMakeVisible(view, snapPreference);
            }
            case 1: {
                return super.dxToMakeVisible(view, snapPreference);
            }
            case 0: 
        }
        // Mode 0 falls through its empty case and returns 0 here.
        return 0;
    }

    @Override
    public final int dyToMakeVisible(View view, int snapPreference) {
        switch (this.mode) {
            default: {
                return super.dyToMakeVisible(view, snapPreference);
            }
            case 0: {
                return 0;
            }
            case 1: 
        }
        return super.dyToMakeVisible(view, snapPreference);
    }

    @Override
    public final float speedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            default: {
                return super.speedPerPixel(displayMetrics);
            }
            case 1: {
                // Mode 1 scales with screen density: 100 / densityDpi gives 0.625 at 160 dpi and
                // 0.25 at 400 dpi.
                return 100.0f / (float)displayMetrics.densityDpi;
            }
            case 0: 
        }
        return super.speedPerPixel(displayMetrics);
    }

    @Override
    public final PointF scrollVectorForPosition(int targetPosition) {
        switch (this.mode) {
            default: {
                return super.scrollVectorForPosition(targetPosition);
            }
            case 0: {
                // In mode 0 the scroller gets no direction vector toward the target position.
                return null;
            }
            case 1: 
        }
        return super.scrollVectorForPosition(targetPosition);
    }
}
