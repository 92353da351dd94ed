/*
 * Shows the tare-hold animation's value (0..100 over one second) as the tare button's progress.
 */
package unnamed

import android.animation.ValueAnimator
import com.beltetec.ioliving.ui.compose.weight.WeightActivity

class TareProgressListener(private val activity: WeightActivity, @Suppress("UNUSED_PARAMETER") kind: Byte) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.dispatchEventAction(WeightDisplayEvent(null, animation.animatedValue as Int, null, null, null, null, 61))
    }
}
