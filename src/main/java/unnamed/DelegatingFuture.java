/*
 * Wraps a Guava ListenableFuture and passes each overridden call straight to it: listener
 * registration, cancellation, status checks, both get variants and toString. The wrapper keeps no
 * state of its own, so anything done through it acts on the delegate itself.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingFuture extends FutureBase {
  public final ListenableFuture delegate;

  public DelegatingFuture(ListenableFuture listenableFuture) {
     this.delegate = listenableFuture;
  }

  @Override
  public final void addListener(Runnable runnable, Executor executor) {
      // The listener runs on the given executor when the delegate completes, exactly as if it had
      // been registered on the delegate directly.
      delegate.addListener(runnable, executor);
   }

   @Override
   public final boolean cancel(boolean mayInterrupt) {
      // Cancelling through the wrapper cancels the shared delegate, so every other holder of that
      // future also sees it as cancelled.
      return this.delegate.cancel(mayInterrupt);
   }

   @Override
   public final boolean isDone() {
      return this.delegate.isDone();
   }

   @Override
   public final boolean isCancelled() {
      return this.delegate.isCancelled();
   }

   @Override
   public final Object get() throws InterruptedException, ExecutionException {
      // This blocks until the delegate completes; an InterruptedException or ExecutionException
      // from the delegate reaches the caller unchanged.
      return this.delegate.get();
   }

   @Override
   public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return this.delegate.get(timeout, unit);
   }

   @Override
   public final String toString() {
      return delegate.toString();
   }
}
