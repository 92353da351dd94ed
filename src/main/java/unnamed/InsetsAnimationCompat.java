/*
 * Chooses the platform window-insets animation on API 30 and newer, and a legacy implementation on
 * older versions, both for the animation itself and for attaching a callback to a view.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.beltetec.ioliving.wastescale.R;

public final class InsetsAnimationCompat {
    public InsetsAnimationImpl impl;

    public InsetsAnimationCompat(int type, Interpolator interpolator, long duration) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new PlatformInsetsAnimationImpl(PlatformInsets.newAnimation(type, interpolator, duration));
        } else {
            this.impl = new LegacyInsetsAnimationImpl(type, interpolator, duration);
        }
    }

    public static void setAnimationCallback(View view, InsetsAnimationCallback callback) {
        int i = Build.VERSION.SDK_INT;
        PlatformInsetsCallback platformCallback = null;
        if (i >= 30) {
            if (callback != null) {
                platformCallback = new PlatformInsetsCallback(callback);
            }
            // A null callback passes null, which removes any earlier platform callback.
            view.setWindowInsetsAnimationCallback(platformCallback);
            return;
        }
        PathInterpolator pathInterpolator = LegacyInsetsAnimationImpl.DEFAULT_INTERPOLATOR;
        // On older versions the listener is stored as a view tag so it can be found later, and a
        // null callback clears that tag. It becomes the apply-insets listener only when neither
        // the compat dispatch tag nor the apply-window listener tag is set, so an existing
        // listener is not replaced.
        LegacyInsetsListener listener = callback != null ? new LegacyInsetsListener(view, callback) : null;
        view.setTag(R.id.tag_window_insets_animation_callback, listener);
        if (view.getTag(R.id.tag_compat_insets_dispatch) == null && view.getTag(R.id.tag_on_apply_window_listener) == null) {
            view.setOnApplyWindowInsetsListener(listener);
        }
    }
}
