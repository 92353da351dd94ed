/*
 * current returns the calling thread's ThreadLoop. It creates a BlockingThreadLoop bound to
 * Thread.currentThread() on that thread's first call and returns the cached instance after that,
 * so each thread gets its own loop.
 */
package unnamed;

/**
 * Lazily creates and caches a per-thread {@link ThreadLoop}.
 */
public abstract class ThreadLocalHolder {

    public static final ThreadLocal threadLocal = new ThreadLocal<>();

    public static ThreadLoop current() {
        ThreadLocal local = ThreadLocalHolder.threadLocal;
        ThreadLoop value = (ThreadLoop) local.get();
        if (value == null) {
            value = new BlockingThreadLoop(Thread.currentThread());
            local.set(value);
        }
        return value;
    }
}
