/*
 * Process-wide singleton holding a mutable count and a DisposableList called mutex.
 */
package unnamed;

public final class SessionHolder2 {
    public static final SessionHolder2 INSTANCE = new SessionHolder2();
    public int count;
    public final DisposableList mutex = new DisposableList();
}
