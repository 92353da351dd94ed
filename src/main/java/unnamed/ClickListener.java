/*
 * Adapts a Task into an Android click listener, so each click runs the task once and the clicked
 * view is never read.
 */
package unnamed;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final byte type;
    public final Task listener;

    public ClickListener(Task task, byte type) {
        this.type = type;
        this.listener = task;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every type value, including ones outside 0 to 7, reaches the same listener.invoke call,
        // so the tag never changes what a click does.
        switch (this.type) {
            case 0:
                this.listener.invoke();
                return;
            case 1:
                this.listener.invoke();
                return;
            case 2:
                this.listener.invoke();
                return;
            case 3:
                this.listener.invoke();
                return;
            case 4:
                this.listener.invoke();
                return;
            case 5:
                this.listener.invoke();
                return;
            case 6:
                this.listener.invoke();
                return;
            case 7:
                this.listener.invoke();
                return;
            default:
                this.listener.invoke();
                return;
        }
    }
}
