/*
 * Abstract closeable ManagedResource; class loading throws NullPointerException if
 * ManagedResource.key is null.
 */
package unnamed;

import java.io.Closeable;

public abstract class ManagedCloseable
        extends ManagedResource
        implements Closeable, AutoCloseable {

    static {
        ManagedResource.key.getClass();
    }
}
