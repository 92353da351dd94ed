/*
 * Drives a clear-text end icon that should be visible only while the attached EditText has text
 * and either the field or the icon has focus. The constructor reads animation durations and
 * interpolators from the theme, with fallbacks. initAnimators must run before any visibility
 * change is animated: it builds a show set that scales from 0.8 to 1 while fading in, and a hide
 * animator that fades out, and each gets update and state handlers bound to this delegate. Changes
 * are animated from onEditTextAttached when no suffix text is set, and from
 * onEndIconVisibilityChanged only when suffix text is set. The field and the icon share one focus
 * listener.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.beltetec.ioliving.wastescale.R;

public final class ClearTextEndIconDelegate extends EndIconDelegateBase {
    public final int scaleDuration;
    public final int fadeDuration;
    public final TimeInterpolator linearInterpolator;
    public final TimeInterpolator emphasizedInterpolator;
    public final ActionClickListener iconClickListener = new ActionClickListener(0, this);
    public final FocusChangeListener focusChangeListener = new FocusChangeListener(this, 0);
    public AnimatorSet showAnimator;
    public ValueAnimator hideAnimator;
    public EditText editText;

    public ClearTextEndIconDelegate(EndIconLayout endIconLayout) {
        super(endIconLayout);
        // Both durations read the same theme attribute; they differ only in the fallback used when
        // the theme does not define it: 100 ms for the fade and 150 ms for the scale.
        fadeDuration =
                ThemeMotion.resolveDuration(endIconLayout.getContext(), R.attr.motionDurationShort3, 100);
        scaleDuration =
                ThemeMotion.resolveDuration(endIconLayout.getContext(), R.attr.motionDurationShort3, 150);
        linearInterpolator =
                ThemeMotion.resolveInterpolator(endIconLayout.getContext(), R.attr.motionEasingLinearInterpolator, Interpolators.LINEAR);
        emphasizedInterpolator =
                ThemeMotion.resolveInterpolator(endIconLayout.getContext(), R.attr.motionEasingEmphasizedInterpolator, Interpolators.LINEAR_OUT_SLOW_IN);
    }

    @Override
    public final void onEditTextAttached() {
        if (endLayout.suffixText != null) return; // no animation while suffix text is set
        animateIconVisibility(shouldShowEndIcon());
    }

    @Override
    public final int getIconContentDescription() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconDrawable() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final View.OnFocusChangeListener getEditTextFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public final View.OnClickListener getIconClickListener() {
        return iconClickListener;
    }

    @Override
    public final View.OnFocusChangeListener getIconFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public final void setEditText(EditText input) {
        editText = input;
        // Sets the icon's starting visibility right away, without animation, from the current
        // focus and text of the new field.
        textInputLayout.setEndIconVisible(shouldShowEndIcon());
    }

    @Override
    public final void onEndIconVisibilityChanged(boolean visibility) {
        if (endLayout.suffixText == null) return; // only animates while suffix text is set
        animateIconVisibility(visibility);
    }

    @Override
    public final void initAnimators() {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8F, 1);
        scaleAnimator.setInterpolator(emphasizedInterpolator);
        scaleAnimator.setDuration(scaleDuration);
        scaleAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 1));

        ValueAnimator opacityAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        opacityAnimator.setInterpolator(linearInterpolator);
        opacityAnimator.setDuration(fadeDuration);
        opacityAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 0));

        showAnimator = new AnimatorSet();
        showAnimator.playTogether(scaleAnimator, opacityAnimator);
        showAnimator.addListener(new AnimatorStateHandler(this, 0));

        ValueAnimator opacityHideAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        opacityHideAnimator.setInterpolator(linearInterpolator);
        opacityHideAnimator.setDuration(fadeDuration);
        opacityHideAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 0));
        hideAnimator = opacityHideAnimator;
        opacityHideAnimator.addListener(new AnimatorStateHandler(this, 1));
    }

    @Override
    public final void postFocusUpdate() {
        if (editText != null) {
            // Posting defers the update until the field's message queue runs it; nothing is posted
            // while no EditText is attached.
            editText.post(new TaskRunnable(11, this));
        }
    }

    public void animateIconVisibility(boolean visibility) {
        // When the icon already has the requested visibility the animation is ended at once
        boolean isVisible = endLayout.isEndIconVisible() == visibility;
        // A show request is ignored while the show animation is already running, so it is not
        // restarted from the beginning.
        if (visibility && !showAnimator.isRunning()) {
            // The opposite animator is cancelled first so that only one of them updates the icon's
            // opacity.
            hideAnimator.cancel();
            showAnimator.start();
            if (isVisible) {
                // end() jumps straight to the final scale and opacity, so an icon that is already
                // in the requested state does not visibly animate.
                showAnimator.end();
            }
        } else if (!visibility) {
            showAnimator.cancel();
            hideAnimator.start();
            if (isVisible) {
                hideAnimator.end();
            }
        }
    }

    /**
     * Returns false until an EditText is attached; otherwise the field must hold at least one
     * character and either the field or the icon must have focus.
     */
    public boolean shouldShowEndIcon() {
        return editText != null
                && ((editText.hasFocus() || endIconView.hasFocus())
                && editText.getText().length() > 0);
    }
}
