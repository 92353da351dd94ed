/*
 * Runs a submitted action during the next draw pass of an activity's window, then detaches itself
 * as a draw listener once the activity reports it is fully drawn or a 10 s deadline has passed.
 * execute stores the action and triggers a redraw, onDraw runs it and clears it, and run removes
 * the listener; onDraw reaches run through a post to the decor view, because the view tree
 * observer rejects removing a draw listener while it is dispatching onDraw.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class FrameSyncExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {

    public final LogSink activity;
    /**
     * uptimeMillis at construction plus 10000 ms, on a clock that does not advance during deep
     * sleep.
     */
    public final long deadline;
    public boolean redrawScheduled;
    public Runnable pendingAction;

    public FrameSyncExecutor(final LogSink activity) {
        this.activity = activity;
        this.deadline = SystemClock.uptimeMillis() + 10000L;
    }

    /**
     * Only the latest runnable is kept; a second execute before the next draw replaces the first.
     */
    @Override public final void execute(final Runnable runnable) {
        this.pendingAction = runnable;
        final View d = activity.getWindow().getDecorView();
        // When redrawScheduled is set, the decor view is invalidated directly on the main thread
        // and through postInvalidate from other threads; otherwise the work goes to
        // postOnAnimation wrapped in a TaggedRunnable.
        if (redrawScheduled) {
            if (EqualityUtil.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                d.invalidate();
            } else {
                d.postInvalidate();
            }
        } else {
            d.postOnAnimation(new TaggedRunnable(12, this));
        }
    }

    @Override public final void onDraw() {
        final Runnable action = pendingAction;
        if (action != null) {
            action.run();
            pendingAction = null;
            // The drawn flag is read under its own lock; once it is true, redrawScheduled is
            // cleared and the listener removal is posted.
            final DrawnState drawnState = (DrawnState) activity.fullyDrawnState.getValue();
            boolean b;
            synchronized (drawnState.lock) {
                b = drawnState.drawn;
            }
            if (b) {
                redrawScheduled = false;
                activity.getWindow().getDecorView().post(this);
                return;
            }
        } else if (SystemClock.uptimeMillis() > deadline) {
            redrawScheduled = false;
            activity.getWindow().getDecorView().post(this);
        }
    }

    @Override public final void run() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
