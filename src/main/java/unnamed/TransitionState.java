/*
 * Mutable holder for a view transition: animating and changed flags, start and end indices, and
 * the source and target ViewGroups.
 */
package unnamed;

import android.view.ViewGroup;

public final class TransitionState {
    public boolean isAnimating;
    public boolean hasChanged;
    public int startIndex;
    public int endIndex;
    public ViewGroup fromView;
    public ViewGroup toView;
}
