/*
 * Counts a future as cancelled when its stored value is a CancellationMarker.
 */
package unnamed;

public abstract class CancellableFuture extends BaseFuture implements ObservableFuture {
    @Override
    public final boolean isCancelled() {
        return this.value instanceof CancellationMarker;
    }
}
