/*
 * Drives a view's property animator through a weak reference, so holding this object never keeps
 * the view alive. Every method re-reads the reference and does nothing once the view has been
 * collected.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewAnimator {

    /**
     * Cleared by the garbage collector once no strong reference to the view remains.
     */
    public final WeakReference viewRef;

    public WeakViewAnimator(View view) {
        this.viewRef = new WeakReference(view);
    }


    public final void setAlpha(float alpha) {
        View viewView = (View)this.viewRef.get();
        if (viewView != null) {
            // Sets the alpha that the animator moves toward, rather than applying it instantly.
            viewView.animate().alpha(alpha);
        }
    }

    public final void cancelAnimation() {
        View viewView = (View)this.viewRef.get();
        if (viewView != null) {
            viewView.animate().cancel();
        }

    }

    public final void setDuration(long duration) {
        View viewView = (View)this.viewRef.get();
        if (viewView != null) {
            viewView.animate().setDuration(duration);
        }

    }

    public final void setListener(ViewAnimationListener listener) {
        View viewView = (View)this.viewRef.get();
        if (viewView != null) {
            if (listener != null) {
                // The adapter receives the view as well as the listener; passing null instead
                // clears any listener already set on the animator.
                viewView.animate().setListener(new ViewAnimatorListenerAdapter(listener, viewView));
            } else {
                viewView.animate().setListener(null);
            }
        }

    }


    public final void setTranslationY(float translationY) {
        View viewView = (View)this.viewRef.get();
        if (viewView != null) {
            viewView.animate().translationY(translationY);
        }
    }

}
