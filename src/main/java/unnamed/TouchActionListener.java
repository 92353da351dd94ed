/*
 * Maps touch events on a view to three tasks: down, up and cancel. Other actions, such as
 * ACTION_MOVE, invoke nothing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchActionListener implements View.OnTouchListener {
    public final Task onDown;
    public final Task onUp;
    public final Task onCancel;

    public TouchActionListener(Task onDown, Task onUp, Task onCancel) {
        this.onDown = onDown;
        this.onUp = onUp;
        this.onCancel = onCancel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown.get();
                break;
            case MotionEvent.ACTION_UP:
                onUp.get();
                // After onUp runs, performClick keeps the view's click handling working, because
                // this listener consumes every touch.
                view.performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                onCancel.get();
                break;
        }
        // Returning true consumes every event, including moves, so the view's own touch handling
        // never receives them.
        return true;
    }
}
