/*
 * Holds an initially empty list of items that belongs to one SessionConfig.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemBucket {

    public final SessionConfig owner;

    public final ArrayList items;

    public ItemBucket(SessionConfig owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }
}
