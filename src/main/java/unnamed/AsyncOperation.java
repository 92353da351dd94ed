/*
 * Declares a single-method contract that starts work and returns a listenable future.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncOperation {
    ListenableFuture call();
}
