/*
 * Moves Android view focus and converts between two direction numberings. It maps a 1 to 6 code to
 * the View focus constants and back, computes a view's focused rect relative to another view, and
 * requests focus in a direction with several fallbacks.
 */
package unnamed;

import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

public abstract class FocusNavigationUtils {
    /**
     * Scratch buffers shared by every call to relativeRectOf and overwritten each time.
     */
    public static final int[] tmpLocation = new int[2];
    public static final Rect tmpRect = new Rect();

    /**
     * Example: a view at window (100, 200), another at (40, 50) and a focused rect of (0, 0, 30,
     * 10) give (60, 150, 90, 160).
     */
    public static final FloatRect relativeRectOf(View view, View other) {
        int[] location = FocusNavigationUtils.tmpLocation;
        view.getLocationInWindow(location);
        int viewX = location[0];
        int viewY = location[1];
        // The array is reused, so the view's coordinates are copied out before the other view's
        // location overwrites them.
        other.getLocationInWindow(location);
        int otherX = location[0];
        float offsetY = viewY - location[1];
        Rect rect = FocusNavigationUtils.tmpRect;
        view.getFocusedRect(rect);
        float left = (float)(viewX - otherX) + rect.left;
        float top = rect.top + offsetY;
        float right = rect.width() + left;
        float bottom = offsetY + rect.top + rect.height();
        return new FloatRect(left, top, right, bottom);
    }

    public static final boolean requestFocusInDirection(View view, Integer direction, Rect rect) {
        if (direction == null) {
            return view.requestFocus();
        }
        // Plain views take the direction and rect directly. For groups, the branches below try the
        // group itself, then a custom FocusRequestable, then FocusFinder.
        if (!(view instanceof ViewGroup)) return view.requestFocus(direction.intValue(), rect);
        ViewGroup viewGroup = (ViewGroup)view;
        // A group that already has focus counts as success without another request.
        if (viewGroup.isFocused()) {
            return true;
        }
        // A focusable group with no focused descendant takes focus itself.
        if (viewGroup.isFocusable() && !viewGroup.hasFocus()) {
            return viewGroup.requestFocus(direction.intValue(), rect);
        }
        if (view instanceof FocusRequestable) {
            return ((FocusRequestable)view).requestFocus(direction.intValue(), rect);
        }
        // With a previous rect, the next view is searched from that rect; if none is found, the
        // group gets the request.
        if (rect != null) {
            View next = FocusFinder.getInstance().findNextFocusFromRect(viewGroup, rect, direction);
            if (next != null) {
                return next.requestFocus(direction.intValue(), rect);
            }
            return viewGroup.requestFocus(direction.intValue(), rect);
        }
        // Without a rect, the search starts from the currently focused descendant, or from none
        // when the group holds no focus.
        View focused = viewGroup.hasFocus() ? viewGroup.findFocus() : null;
        View next = FocusFinder.getInstance().findNextFocus(viewGroup, focused, direction);
        if (next != null) {
            return next.requestFocus(direction.intValue());
        }
        return view.requestFocus(direction.intValue());
    }

    /**
     * Maps codes 5, 6, 3, 4, 1 and 2 to FOCUS_UP (33), FOCUS_DOWN (130), FOCUS_LEFT (17),
     * FOCUS_RIGHT (66), FOCUS_FORWARD (2) and FOCUS_BACKWARD (1). Any other code gives null, which
     * requestFocusInDirection treats as a plain request.
     */
    public static final Integer toFocusSearchDirection(int direction) {
        if (direction == 5) {
            return 33;
        }
        if (direction == 6) {
            return 130;
        }
        if (direction == 3) {
            return 17;
        }
        if (direction == 4) {
            return 66;
        }
        if (direction == 1) {
            return 2;
        }
        if (direction == 2) {
            return 1;
        }
        return null;
    }

    /**
     * Inverse of toFocusSearchDirection: View direction 2 maps back to code 1, 1 maps to code 2,
     * and an unknown direction gives null.
     */
    public static final FocusDirectionCode toFocusDirection(int direction) {
        if (direction != 1) {
            if (direction != 2) {
                if (direction != 17) {
                    if (direction != 33) {
                        if (direction != 66) {
                            if (direction != 130) {
                                return null;
                            }
                            return new FocusDirectionCode(6);
                        }
                        return new FocusDirectionCode(4);
                    }
                    return new FocusDirectionCode(5);
                }
                return new FocusDirectionCode(3);
            }
            return new FocusDirectionCode(1);
        }
        return new FocusDirectionCode(2);
    }
}
