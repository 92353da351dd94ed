/*
 * Clears the shared registry map when it holds no values; when any value is present it throws
 * instead, and the map is left unchanged.
 */
package unnamed;

import java.util.Iterator;

public abstract class ClearableRegistry {
    public static final ValueMap registry = new ValueMap(0);

    public static synchronized void clearAll() {
        ValueMap valueMap = registry;
        Iterator it = ((ValueCollection) valueMap.values()).iterator();
        if (!it.hasNext()) {
            valueMap.clear();
        } else {
            if (it.next() == null) {
                throw null;
            }
            throw new ClassCastException();
        }
    }
}
