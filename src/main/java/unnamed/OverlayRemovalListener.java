/*
 * Keeps an overlay view in the scene root's overlay while a visibility transition animates, and
 * takes it out again. overlayShown and the save_overlay_view tag on the transitioning view both
 * record that the overlay is attached, and removeOverlay resets both. Animator callbacks add,
 * hide, re-add or remove it; the transition end removes it only if it is still shown.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beltetec.ioliving.wastescale.R;

public final class OverlayRemovalListener extends AnimatorListenerAdapter implements TransitionEventListener {
    public boolean overlayShown = true;
    public final ViewGroup sceneRoot;
    public final VisibilityTransition transition;
    public final View transitioningView;
    public final View overlayView;

    public OverlayRemovalListener(VisibilityTransition transition, ViewGroup sceneRoot, View overlayView, View transitioningView) {
        this.transition = transition;
        this.sceneRoot = sceneRoot;
        this.overlayView = overlayView;
        this.transitioningView = transitioningView;
    }

    @Override
    public void onTransitionStart(TransitionBase source) {
        source.removeListener(this);
    }

    @Override
    public void onTransitionCancel() {
    }

    @Override
    public void onTransitionPause() {
    }

    @Override
    public void onTransitionResume(TransitionBase source) {
    }

    @Override
    public void onTransitionEnd(TransitionBase source) {
        // The flag keeps the overlay from being removed twice when an animator callback already
        // did it.
        if (this.overlayShown) {
            removeOverlay();
        }
    }

    public final void removeOverlay() {
        this.transitioningView.setTag(R.id.save_overlay_view, null);
        this.sceneRoot.getOverlay().remove(this.overlayView);
        this.overlayShown = false;
    }

    @Override
    public void onAnimationEnd(Animator animator, boolean z) {
        if (!z) {
            removeOverlay();
        }
    }

    @Override
    public void onAnimationPause(Animator animator) {
        // Pause only detaches the view; tag and flag stay set so that resume can put it back.
        this.sceneRoot.getOverlay().remove(this.overlayView);
    }

    @Override
    public void onAnimationResume(Animator animator) {
        // A view with no parent was detached by pause and is re-added; if it already has a parent,
        // the transition is cancelled instead.
        if (this.overlayView.getParent() == null) {
            OverlayUtils.addOverlayView(this.sceneRoot, this.overlayView);
        } else {
            this.transition.cancel();
        }
    }

    @Override
    public void onAnimationStart(Animator animator, boolean z) {
        if (z) {
            this.transitioningView.setTag(R.id.save_overlay_view, this.overlayView);
            OverlayUtils.addOverlayView(this.sceneRoot, this.overlayView);
            this.overlayShown = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        removeOverlay();
    }
}
