/*
 * Coroutine context key identified by the ThreadLocal it wraps. Two keys are equal exactly when
 * their thread locals are equal, and the hash code is the thread local's, so either key locates
 * the same element.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalKey implements CoroutineContext.Key {
    public final ThreadLocal threadLocal;

    public ThreadLocalKey(ThreadLocal threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ThreadLocalKey) {
                return Intrinsics.areEqual(this.threadLocal, ((ThreadLocalKey) obj).threadLocal);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.threadLocal.hashCode();
    }

    @Override
    public final String toString() {
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ')';
    }
}
