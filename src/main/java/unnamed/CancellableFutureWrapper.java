/*
 * Presents one listenable future and one scheduled future as a single object that satisfies both
 * interfaces. The result, completion state, listeners and toString come from delegate, while
 * getDelay and compareTo come from scheduledDelegate. Cancelling goes through delegate first and
 * reaches scheduledDelegate only when that first cancel succeeds.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CancellableFutureWrapper implements ScheduledFuture, ListenableFuture, Future {
    public final ListenableFuture delegate;
    public final ScheduledFuture scheduledDelegate;

    public CancellableFutureWrapper(ListenableFuture future, ScheduledFuture scheduledFuture) {
        delegate = future;
        scheduledDelegate = scheduledFuture;
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    public final boolean cancelDelegate(boolean mayInterruptIfRunning) {
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The delegate decides the outcome: if it was already done or cancelled this returns false
        // and the scheduled future is left untouched.
        boolean result = cancelDelegate(mayInterruptIfRunning);
        if (result) {
            scheduledDelegate.cancel(mayInterruptIfRunning);
        }
        return result;
    }

    @Override
    public final int compareTo(Object other) {
        // A non-Delayed argument fails here with ClassCastException; ordering is decided entirely
        // by the scheduled future.
        Delayed otherDelayed = (Delayed) other;
        return scheduledDelegate.compareTo(otherDelayed);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public final long getDelay(TimeUnit unit) {
        return scheduledDelegate.getDelay(unit);
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
