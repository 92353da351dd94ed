/*
 * Applies a ValueAnimator's current Float value to the view of a FadeScaleTarget on every frame,
 * either as alpha or as scale, depending on mode.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final byte mode;
   public final FadeScaleTarget target;

   // Mode 0 animates alpha, any other mode animates scale
   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      switch(this.mode) {
      case 0:
         float alpha = (Float)animator.getAnimatedValue();
         this.target.view.setAlpha(alpha);
         break;
      default:
         float scale = (Float)animator.getAnimatedValue();
         View view = this.target.view;
         // X and Y get the same value, so the view scales uniformly around its pivot.
         view.setScaleX(scale);
         view.setScaleY(scale);
      }

   }

   public FadeScaleUpdateListener(FadeScaleTarget target, byte mode) {
      this.mode = mode;
      this.target = target;
   }
}
