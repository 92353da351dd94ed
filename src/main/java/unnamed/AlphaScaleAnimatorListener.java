/*
 * Fades or zooms the clear-text end icon as a ValueAnimator runs. On each frame the animated Float
 * is applied to the icon view, either as its alpha or as its scale, depending on the kind fixed at
 * construction.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ClearTextEndIconDelegate owner;

    public AlphaScaleAnimatorListener(ClearTextEndIconDelegate clearTextEndIconDelegate, int i) {
        this.kind = i;
        this.owner = clearTextEndIconDelegate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        EndIconDelegate delegate = this.owner;
        // Kind 0 sets alpha. Every other kind sets X and Y scale to the same value, so the icon
        // grows or shrinks without distortion.
        switch (this.kind) {
            case 0:
                float alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                delegate.iconView.setAlpha(alpha);
                return;
            default:
                float scale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View iconView = delegate.iconView;
                iconView.setScaleX(scale);
                iconView.setScaleY(scale);
                return;
        }
    }
}
