/*
 * Lets a dialog react to touches that land outside its content view. Each touch is tested against
 * the content view's bounds, shifted by an offset taken from a rectangle at construction. Touches
 * inside pass through untouched. Touches outside are copied and handed to the dialog, with a
 * finger lift turned into an outside event.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;

    public DialogOutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View findViewById = view.findViewById(android.R.id.content);
        // The bounds are the content view's own position plus the stored offset. For example, a
        // content left of 10 with an offset of 20 gives 30, and the right edge is 30 plus the
        // width.
        int left = findViewById.getLeft() + this.left;
        int width = findViewById.getWidth() + left;
        int top = findViewById.getTop() + this.top;
        if (new RectF(left, top, width, findViewById.getHeight() + top).contains(motionEvent.getX(), motionEvent.getY())) {
            // Returning false leaves in-bounds touches to the normal view handling.
            return false;
        }
        // Touches outside the content are forwarded to the dialog as outside events
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        // Action 1 is MotionEvent.ACTION_UP and 4 is ACTION_OUTSIDE. Only the lift is relabelled,
        // so down and move events reach the dialog as they are.
        if (motionEvent.getAction() == 1) {
            obtain.setAction(4);
        }
        view.performClick();
        return this.dialog.onTouchEvent(obtain);
    }
}
