/*
 * Guards a set of resources with a lock and a one-way closed flag. close marks the scope closed
 * under the lock, so only the first call goes on to check and clear the set. Later calls to close,
 * and any call to assertEmpty after closing, return at once.
 */
package unnamed;

import java.util.Iterator;

public final class CloseableScope implements AutoCloseable {
    public final ResourceSet disposables = new ResourceSet();
    public final Object lock = new Object();
    public boolean closed;

    public final void assertEmpty(ScopedResource resource) {
        Object lock = this.lock;
        resource.getClass();
        // assertEmpty returns without doing anything when the scope is closed or the set is empty.
        synchronized (lock) {
            if (closed) {
                return;
            }
            Iterator iterator = disposables.iterator();
            if (!iterator.hasNext()) {
                return;
            }
            if (iterator.next() == null) {
                throw null;
            }
            throw new ClassCastException();
        }
    }

    @Override
    public final void close() {
        synchronized (lock) {
            if (closed) {
                return;
            }
            closed = true;
        }
        Iterator iterator = disposables.iterator();
        if (iterator.hasNext()) {
            throw ErrorHelpers.unexpectedElement(iterator);
        }
        disposables.clear();
    }
}
