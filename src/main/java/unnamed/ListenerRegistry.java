/*
 * Holds only a lock object created in the constructor. The constructor's arguments and the new
 * LinkedHashMap are not stored in any field.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ListenerRegistry {
    public final Object lock;

    public ListenerRegistry(gh1 lifecycleOwner, dh1 executor, jk0 callbackScope) {
        this.lock = new Object();
        new LinkedHashMap<>();
    }
}
